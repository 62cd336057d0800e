/*
 * Reports whether an active network exists and is available, using the application context so no
 * activity is needed; no active network means false.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrenor.mall.act.CustomApplication;

public class NetworkUtil {

	public static boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager=(ConnectivityManager) CustomApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo==null?false:activeNetworkInfo.isAvailable();
	}
}
