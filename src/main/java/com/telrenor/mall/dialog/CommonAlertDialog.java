/*
 * Wraps a Dialog built from a shared alert layout, with content text and either a left/right
 * button pair or one single button. build() must be called first, because every setter writes into
 * views it looks up. The dialog ignores touches outside it.
 */
package com.telrenor.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenor.mall.R;

public class CommonAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lrButtonLayout;
    private TextView titleView, contentView, singleButton;
    private Button leftButton, rightButton;

    public CommonAlertDialog(Context context) {
        this.context = context;
    }

    public CommonAlertDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);

        titleView = (TextView) view.findViewById(R.id.common_dialog_title);
        contentView = (TextView) view.findViewById(R.id.common_dialog_content);

        leftButton = (Button) view.findViewById(R.id.common_dialog_left_btn);
        rightButton = (Button) view.findViewById(R.id.common_dialog_right_btn);
        lrButtonLayout = (LinearLayout) view.findViewById(R.id.common_dialog_lr_btn_layout);
        singleButton = (TextView) view.findViewById(R.id.common_dialog_single_btn);

        dialog = new Dialog(context, R.style.alert_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        return this;
    }

    //设置内容
    public CommonAlertDialog setContent(@StringRes int resId){
        contentView.setText(resId);
        return this;
    }

    /**
     * A null listener is allowed here, and the dialog always closes after the listener runs.
     */
    public CommonAlertDialog setLeftButton(@StringRes int resId,final View.OnClickListener listener) {
        leftButton.setText(resId);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Switches to single-button mode by hiding the pair's layout. The listener must be non-null,
     * and the dialog stays open after it runs, so the listener must call dismiss() itself if the
     * dialog should close.
     */
    public CommonAlertDialog setSingleButton(@StringRes int resId,final View.OnClickListener listener) {
        singleButton.setText(resId);
        singleButton.setVisibility(View.VISIBLE);
        lrButtonLayout.setVisibility(View.GONE);

        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onClick(v);

            }
        });
        return this;
    }

    public void show() {
        // Skips showing when build() was never called, and drops any exception thrown by
        // Dialog.show(), which leaves the dialog hidden.
        try {
            if (dialog != null){
                dialog.show();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Unlike the left button, this listener must be non-null; it runs before the dialog is
     * dismissed.
     */
    public CommonAlertDialog setRightButton(@StringRes int resId,final View.OnClickListener listener) {
        rightButton.setText(resId);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Requires build() first.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
