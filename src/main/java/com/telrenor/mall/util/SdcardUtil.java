/*
 * Creates an empty file under a zmMall folder at the root of external storage, after checking that
 * storage is mounted and showing a toast when it is not.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.telrenor.mall.R;

import java.io.File;
import java.io.IOException;

public class SdcardUtil {

	/**
	 * Shared by all calls and reset at the start of each, it holds the full path of the last file
	 * created.
	 */
	public static StringBuffer pathBuffer = new StringBuffer();
	
	public static File createFileInSdcard(Context context,String filename){
		if(checkSdCard(context)){
			File file=null;
			pathBuffer.setLength(0);
			pathBuffer.append(Environment.getExternalStorageDirectory().getAbsolutePath())
					.append("/zmMall");
			File dir=new File(pathBuffer.toString());
			if(!dir.exists())
				dir.mkdir();
			pathBuffer.append("/").append(filename);
			file=new File(pathBuffer.toString());
			// Any earlier file with that name is deleted first, so each call starts from an empty
			// file.
			if(file.exists()){
				file.delete();
			}
			try {
				file.createNewFile();
				return file;
			} catch (IOException e) {
				// creation failed, fall through and return null
			}
		}
		return null;
	}
	
	public static boolean checkSdCard(Context context){
		boolean exist=TextUtils.equals(Environment.getExternalStorageState(), "mounted");
		if(!exist)CustomToast.showToast(context, R.string.no_sd, true);
		return exist;
	}
}
