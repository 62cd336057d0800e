/*
 * A one-button message dialog whose title, content and submit text come from string resources; it
 * closes on an outside touch or on submit.
 */
package com.telrenor.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrenor.mall.R;

public class PromptDialog extends Dialog {

    private TextView titleView, contentView, submitView;

    public PromptDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        Window dw = getWindow();
        dw.setContentView(R.layout.prompt_dialog);

        titleView = (TextView) dw.findViewById(R.id.pd_title);
        contentView = (TextView) dw.findViewById(R.id.pd_content);
        submitView = (TextView) dw.findViewById(R.id.pd_submit);

        setCanceledOnTouchOutside(true);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses hide() rather than dismiss(), so the dialog stays attached and can be shown
                // again with its current texts.
                hide();
            }
        });
    }

    public void setContent(@StringRes int resId) {
        contentView.setText(resId);
    }

    public void setSubmitText(@StringRes int resId) {
        submitView.setText(resId);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view instead of the window
     * title.
     */
    @Override
    public void setTitle(@StringRes int resid) {
        titleView.setText(resid);
    }
}
