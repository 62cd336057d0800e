/*
 * Reads the screen's size and density from the given context's resources.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
