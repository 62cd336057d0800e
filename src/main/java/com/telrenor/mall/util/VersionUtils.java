/*
 * Reads the installed app's version name from the package manager. If the package lookup fails, it
 * returns an empty string instead.
 */
package com.telrenor.mall.util;

import android.content.pm.PackageManager;

import com.telrenor.mall.act.CustomApplication;

public class VersionUtils {

    public static String getVersionName() {
        CustomApplication app = CustomApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
