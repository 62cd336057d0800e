/*
 * A yes/no confirmation dialog that can switch to a single forced-download button, reporting the
 * choice through ConfirmCallback. The layout is set in the constructor, so the text setters may be
 * called right after construction. Every button dismisses the dialog before it notifies the
 * callback.
 */
package com.telrenor.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenor.mall.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView noButton, yesButton;
    private TextView forceButton;
    private TextView contentView;
    private LinearLayout buttonLayout;

    private ConfirmCallback callback;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(R.layout.dialog_confirm);
        dialogWindow.setBackgroundDrawableResource(R.drawable.shape_white_ellipse_bg_5);

        noButton = (TextView) dialogWindow.findViewById(R.id.confirm_no);
        yesButton = (TextView) dialogWindow.findViewById(R.id.confirm_yes);
        contentView = (TextView) dialogWindow.findViewById(R.id.confirm_content);

        forceButton = (TextView) dialogWindow.findViewById(R.id.confirm_force);
        buttonLayout = (LinearLayout) dialogWindow.findViewById(R.id.confirm_btn_layout);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        forceButton.setOnClickListener(this);
    }

    /**
     * Replaces the yes/no pair with the force button and makes the dialog non-cancelable, so the
     * user can close it only with that button.
     */
    public void showForceUpdate() {
        buttonLayout.setVisibility(View.GONE);
        forceButton.setVisibility(View.VISIBLE);
        forceButton.setText(R.string.download);
        setCancelable(false);
    }

    public void setNoButtonText(@StringRes int resId) {
        noButton.setText(resId);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setContent(String strs) {
        contentView.setText(strs);
    }

    public void setYesButtonText(@StringRes int resId) {
        yesButton.setText(resId);
    }

    @Override
    public void onClick(View v) {
        // No maps to onCancel, while yes and force both map to onConfirm; the callback is
        // optional, and dismissal happens first in every case.
        switch (v.getId()) {
            case R.id.confirm_no:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.confirm_yes:
            case R.id.confirm_force:
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back-key release stops Dialog's default back handling from running, so
        // back never closes this dialog, whether forced or not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //ignore back press event
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Both methods run after the dialog has already been dismissed.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
