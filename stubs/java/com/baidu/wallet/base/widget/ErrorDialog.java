// Stand-in for the Baidu wallet SDK's ErrorDialog (not rebuilt): an empty dialog.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;

public class ErrorDialog extends Dialog {
    public ErrorDialog(Context context) {
        super(context);
    }
}
