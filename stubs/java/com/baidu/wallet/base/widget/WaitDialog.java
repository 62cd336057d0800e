// Stand-in for the Baidu wallet SDK's wait dialog (not rebuilt): a spinning progress bar.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class WaitDialog extends Dialog {
    public WaitDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
