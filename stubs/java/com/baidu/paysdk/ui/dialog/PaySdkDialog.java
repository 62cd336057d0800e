// Stand-in for the Baidu wallet SDK's payment dialog (a payment service, not rebuilt): an empty dialog.
package com.baidu.paysdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class PaySdkDialog extends Dialog {
    public PaySdkDialog(Context context) {
        super(context);
    }
}
