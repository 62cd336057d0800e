// Stand-in for the Baidu wallet SDK's message dialog (not rebuilt): a message above a negative and
// a positive button (android.R.id.message, button2, button1).
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setId(android.R.id.message);
        negativeButton = new Button(context);
        negativeButton.setId(android.R.id.button2);
        positiveButton = new Button(context);
        positiveButton.setId(android.R.id.button1);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
    }
}
