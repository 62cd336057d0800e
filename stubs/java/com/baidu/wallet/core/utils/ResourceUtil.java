// Stand-in for the Baidu wallet SDK's resource lookup (not rebuilt): finds the app's resources by
// name, as the SDK's plug-ins do.
package com.baidu.wallet.core.utils;

import android.content.Context;

public class ResourceUtil {
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }
}
