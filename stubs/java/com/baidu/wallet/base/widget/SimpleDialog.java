// Stand-in for the Baidu wallet SDK's SimpleDialog (not rebuilt): an empty dialog.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;

public class SimpleDialog extends Dialog {
    public SimpleDialog(Context context) {
        super(context);
    }
}
