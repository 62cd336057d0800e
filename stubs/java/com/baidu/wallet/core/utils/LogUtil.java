// Stand-in for the Baidu wallet SDK's logger (not rebuilt): writes to android.util.Log.
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
