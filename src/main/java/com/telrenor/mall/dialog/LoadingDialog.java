/*
 * A Dialog whose whole content is a LoadingView, built in the constructor; touches outside it do
 * not close it, and the context is kept only to create that view.
 */
package com.telrenor.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Window;

import com.telrenor.mall.widget.LoadingView;

public class LoadingDialog extends Dialog {

    private Context context;

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();

        dialogWindow.setContentView(new LoadingView(context));

        setCanceledOnTouchOutside(false);
    }

}
