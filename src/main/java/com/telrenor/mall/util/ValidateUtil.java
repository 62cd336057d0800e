/*
 * Input checks: mobile numbers are judged only by having exactly 11 characters, and checkMobile
 * also shows a toast when that check fails.
 */
package com.telrenor.mall.util;

import android.os.Environment;

import com.telrenor.mall.R;
import com.telrenor.mall.act.CustomApplication;

public class ValidateUtil {

	public static boolean checkMobile(String mobile){
		boolean valid = isValidMobile(mobile);
		if (!valid)
			CustomToast.showToast(CustomApplication.getInstance().getApplicationContext(), R.string.mobile_input_error_hint, true);
		return valid;
	}
	
	public static boolean isValidMobile(String mobile){
		return mobile.length()==11;
	}
	
	public static boolean isValidLength(String text){
		// Accepts lengths from 4 to 20 inclusive.
		return text.length()>=4&&text.length()<=20;
	}
	
	public static boolean isSdCardMounted(){
		// True only when external storage is mounted for both reading and writing.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
