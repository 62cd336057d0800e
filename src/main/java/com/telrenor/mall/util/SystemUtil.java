/*
 * Answers whether the app may post notifications; CustomToast uses this to choose between the
 * system toast and its own window.
 */
package com.telrenor.mall.util;

import android.support.v4.app.NotificationManagerCompat;

import com.telrenor.mall.act.CustomApplication;

public class SystemUtil {

    /**
     * The system toast shows only while the app may post notifications; else CustomToast draws its own window.
     */
    public static boolean useSystemToast() {
        return NotificationManagerCompat.from(CustomApplication.getInstance()).areNotificationsEnabled();
    }
}
