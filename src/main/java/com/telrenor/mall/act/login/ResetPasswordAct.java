/*
 * Runs the screen for resetting the signed-in user's password, or for modifying it when launched
 * with the "isModifyPsw" extra set to true. The mobile number comes from UserSession and is
 * locked, so the user requests a code, enters it and a new password twice, and submits. Four
 * text-change streams gate the submit button, and throttled click streams call sendVerCode and
 * resetPassword. ResetPasswordPresenter answers through onCodeSent, onResetSuccess and
 * hideLoading. initListeners subscribes to the password fields that initView fills, so initView
 * has to run first.
 */
package com.telrenor.mall.act.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter.account.ResetPasswordPresenter;
import com.telrenor.mall.view.account.ResetPasswordView;
import com.telrenor.mall.model.User;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.LayoutUtil;
import com.telrenor.mall.util.ValidateUtil;
import com.telrenor.mall.util.VerifyCodeTimer;
import com.telrenor.mall.util.ViewRxHelper;
import com.telrenor.mall.widget.LoadingView;

import java.util.concurrent.TimeUnit;

import rx.functions.Func4;
import rx.Observable;

public class ResetPasswordAct extends BaseAct<ResetPasswordPresenter>
        implements ResetPasswordView {
    @Bind(R.id.reset_psw_ed_layout)
    LinearLayout mPswEdLayout;
    @Bind(R.id.reset_psw_again_ed_layout)
    LinearLayout mAgainPswEdLayout;
    @Bind(R.id.text_ed_txt)
    TextView mAccountTxt;
    @Bind(R.id.ver_ed)
    EditText mVerEd;
    @Bind(R.id.get_ver_code_btn)
    TextView mGetVerCodeBtn;
    @Bind(R.id.text_ed)
    EditText mAccountEd;
    @Bind(R.id.reset_psw_submit)
    Button mResetPswBtn;
    @Bind(R.id.reset_psw_loading)
    LoadingView mLoadingView;

    /**
     * Null until initView finds them by searching inside the two containers, because both rows
     * reuse the ids psw_ed, psw_ed_txt and psw_cb.
     */
    EditText pswEd;
    EditText againPswEd;
    TextView pswEdTxt;
    TextView againPswEdTxt;
    CheckBox pswCheckBox;
    CheckBox againPswCheckBox;

    private VerifyCodeTimer codeTimer;
    /**
     * Stays false when no extras arrive or the key is absent, since getBoolean defaults to false.
     * It selects the title and decides whether a result is set on success.
     */
    private boolean isModifyPsw = false;

    @Override
    protected int getLayoutId() {
        return R.layout.reset_password;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isModifyPsw = bundle.getBoolean("isModifyPsw");
        }

        if (isModifyPsw) {
            setTitleText(R.string.modify_psw_title);
        } else {
            setTitleText(R.string.reset_psw_title);
        }
        // Searching each container rather than the whole activity tells apart two rows whose child
        // ids are identical.
        pswEd = (EditText) mPswEdLayout.findViewById(R.id.psw_ed);
        againPswEd = (EditText) mAgainPswEdLayout.findViewById(R.id.psw_ed);
        pswEdTxt = (TextView) mPswEdLayout.findViewById(R.id.psw_ed_txt);
        againPswEdTxt = (TextView) mAgainPswEdLayout.findViewById(R.id.psw_ed_txt);
        pswCheckBox = (CheckBox) mPswEdLayout.findViewById(R.id.psw_cb);
        againPswCheckBox = (CheckBox) mAgainPswEdLayout.findViewById(R.id.psw_cb);

        mAccountTxt.setText(R.string.reset_psw_mobile);
        mAccountEd.setHint(R.string.reset_psw_ed_mobile_hint);
        pswEdTxt.setText(R.string.reset_new_psw);
        pswEd.setHint(R.string.reset_new_psw_hint);
        againPswEdTxt.setText(R.string.reset_again_new_psw);
        againPswEd.setHint(R.string.reset_again_new_psw_hint);

        // Requires UserSession to hold a user. The account field is filled from that user and
        // locked, so it is never typed in here, but it is still validated as a mobile before
        // sending.
        User user = UserSession.getInstance().getUser();
        mAccountEd.setText(user.mobile);
        mAccountEd.setFocusable(false);
        mAccountEd.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        // Yields true only when all four fields are non-empty; the account field is prefilled, so
        // the code and both passwords decide. For example, code "1234", password "abc123" and an
        // empty repeat give false.
        Observable<Boolean> observable = Observable.combineLatest(RxTextView.textChanges(
                mAccountEd), RxTextView.textChanges(mVerEd), RxTextView.textChanges(pswEd),
                RxTextView.textChanges(againPswEd), new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence account, CharSequence verCode, CharSequence psw, CharSequence againPsw) {
                        return !(account.toString().isEmpty() || verCode.toString().isEmpty() ||
                                psw.toString().isEmpty() || againPsw.toString().isEmpty());
                    }
                }
        );
        observable.subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void handleData(Boolean aBoolean) {
                LayoutUtil.setButtonEnabled(mResetPswBtn, aBoolean);
            }

            @Override
            public void handleCompletion(boolean onError) {
            }
        });

        //点击获取验证码
        RxView.clicks(mGetVerCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        sendVerCode();
                    }

                    @Override
                    public void handleCompletion(boolean onError) {
                    }
                });

        RxView.clicks(mResetPswBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        resetPassword();
                    }

                    @Override
                    public void handleCompletion(boolean onError) {
                    }
                });

        // Each checkbox toggles only its own row's field.
        ViewRxHelper.bindPasswordToggle(pswCheckBox, pswEd);
        ViewRxHelper.bindPasswordToggle(againPswCheckBox, againPswEd);

        LayoutUtil.setButtonEnabled(mResetPswBtn, false);
    }

    @Override
    protected void initPresenter() {
        presenter = new ResetPasswordPresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        // Any call to finish() plays the back animation, including the call from onResetSuccess().
        exitAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button once the screen is gone; the
        // timer is null if no code was ever sent.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    private void sendVerCode() {
        if (ValidateUtil.isValidMobile(getAccount())) {
            presenter.sendResetCode(getAccount());
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            CustomToast.showToast(this, R.string.mobile_input_error_hint, true);
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: mobile format, a code of
     * exactly 4 characters, the new password length per isValidLength, then the repeat equal to
     * the new one. For example, "abc123" against "abc124" fails only at the last step.
     */
    private void resetPassword() {
        if (!ValidateUtil.isValidMobile(getAccount())) {
            CustomToast.showToast(this, R.string.mobile_input_error_hint, true);
        } else if (getVerCode().length() != 4) {
            CustomToast.showToast(this, R.string.ver_input_error_hint, true);
        } else if (!ValidateUtil.isValidLength(getNewPsw())) {
            CustomToast.showToast(this, R.string.psw_input_error_hint, true);
        } else if (!TextUtils.equals(getNewPsw(), getAgainPsw())) {
            CustomToast.showToast(this, R.string.psw_input_def_error_hint, true);
        } else {
            // Sends account, new password and code in that order; the repeated password is used
            // only for the local comparison.
            presenter.resetPassword(getAccount(), getNewPsw(), getVerCode());
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCodeSent() {
        mLoadingView.setVisibility(View.GONE);
        if (codeTimer == null) {
            // A 60-second countdown with one-second ticks on the code button; the one timer is
            // reused and restarted for each successful send.
            codeTimer = new VerifyCodeTimer(this, 60000, 1000, mGetVerCodeBtn);
        }
        codeTimer.start();
    }

    @Override
    public void onResetSuccess() {
        mLoadingView.setVisibility(View.GONE);
        CustomToast.showToast(this, R.string.reset_psw_success_hint, true);
        // Only modify mode sets RESULT_OK. In reset mode the result stays at the activity's
        // default, RESULT_CANCELED unless set elsewhere.
        if (isModifyPsw) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void hideLoading() {
        // Guards against a callback that arrives after unbind has set the field to null.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Each getter trims leading and trailing whitespace, so the checks and the request see the
     * same trimmed text.
     */
    private String getAccount() {
        return mAccountEd.getText().toString().trim();
    }

    private String getVerCode() {
        return mVerEd.getText().toString().trim();
    }

    private String getNewPsw() {
        return pswEd.getText().toString().trim();
    }

    private String getAgainPsw() {
        return againPswEd.getText().toString().trim();
    }


}
