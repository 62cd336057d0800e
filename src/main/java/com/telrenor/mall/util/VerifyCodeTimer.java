/*
 * Countdown for a verification code button. While it runs, the TextView is unclickable and gray
 * and shows the seconds left. On finish the view gets back its label, accent color and
 * clickability. The caller must call start.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.telrenor.mall.R;

public class VerifyCodeTimer extends CountDownTimer {

    private Context context;
    private TextView textView;

    public VerifyCodeTimer(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText(R.string.login_ver_btn_txt);
        textView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(context.getResources().getColor(R.color.text_gray));
        // Integer division floors the remaining time, so 59800 ms shows 59.
        textView.setText(millisUntilFinished / 1000 + context.getString(R.string.verify_code_hint));
    }
}
