/*
 * Writes debug messages to the log under one fixed tag.
 */
package com.telrenor.mall.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "mall";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
