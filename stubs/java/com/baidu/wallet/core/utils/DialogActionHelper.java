// Stand-in for the Baidu wallet SDK's dialog helper (not rebuilt): dismisses a dialog the
// activity showed by id.
package com.baidu.wallet.core.utils;

import android.app.Activity;

public class DialogActionHelper {
    public static void dismissDialog(Activity activity, int id) {
        activity.dismissDialog(id);
    }
}
