/*
 * Runs the phone-number registration screen: the user enters a mobile number, requests a
 * verification code, then types the code and a password and submits. Text-change streams from the
 * account and code fields keep the submit button enabled only while both are non-empty. Click
 * streams throttled to one second route taps to sendVerCode, to register, or to the agreement
 * page. Both requests go through the RegisterPresenter built in initPresenter, which answers
 * through onCodeSent, onRegisterSuccess and hideLoading, and each of these takes down the loading
 * view that the request showed.
 */
package com.telrenor.mall.act.login;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.act.WebViewAct;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter.account.RegisterPresenter;
import com.telrenor.mall.view.account.RegisterView;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.LayoutUtil;
import com.telrenor.mall.util.ValidateUtil;
import com.telrenor.mall.util.VerifyCodeTimer;
import com.telrenor.mall.util.ViewRxHelper;
import com.telrenor.mall.widget.LoadingView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func2;

public class RegisterAct extends BaseAct<RegisterPresenter>
        implements RegisterView {
    @Bind(R.id.text_ed_txt)
    TextView mAccountTxt;
    @Bind(R.id.text_ed)
    EditText mAccountEd;
    @Bind(R.id.ver_ed)
    EditText mVerCodeEd;
    @Bind(R.id.get_ver_code_btn)
    TextView mVerCodeBtn;
    @Bind(R.id.psw_ed)
    EditText mPswEd;
    @Bind(R.id.register_submit)
    Button mRegisterBtn;
    @Bind(R.id.psw_cb)
    CheckBox mCheckBox;
    @Bind(R.id.register_agreement)
    TextView mAgreement;
    @Bind(R.id.register_loading)
    LoadingView mLoadingView;

    /**
     * Created on the first successful code send and reused for later sends, so every countdown
     * drives the same button.
     */
    private VerifyCodeTimer codeTimer;

    @Override

    protected int getLayoutId() {
        return R.layout.register;
    }

    @Override
    protected void initView() {
        setTitleText(R.string.register);
        // Fills the generic label and field of the layout with mobile-number strings;
        // ResetPasswordAct gives the same ids the same strings.
        mAccountTxt.setText(R.string.reset_psw_mobile);
        mAccountEd.setHint(R.string.reset_psw_ed_mobile_hint);
        // Builds the agreement line from two string resources, with the styled part using
        // R.style.blue_15; taps on it are handled in initListeners.
        mAgreement.setText(LayoutUtil.buildSpannable(this,
                getResources().getString(R.string.psw_reset_agreement_heard_hint),
                getResources().getString(R.string.psw_reset_agreement_hint),
                "", R.style.blue_15));
    }

    @Override
    protected void initListeners() {
        // combineLatest emits only once both fields have produced a value, and textChanges emits
        // the current text on subscription, so a result arrives at once. For example, account
        // "13800000000" with an empty code gives false and keeps submit disabled.
        Observable observable = Observable.combineLatest(RxTextView.textChanges(
                mAccountEd), RxTextView.textChanges(mVerCodeEd), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence account, CharSequence verCode) {
                return !(account.toString().isEmpty() ||
                    verCode.toString().isEmpty());
            }
        });
        observable.subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void handleData(Boolean aBoolean) {
                LayoutUtil.setButtonEnabled(mRegisterBtn, aBoolean);
            }

            @Override
            public void handleCompletion(boolean onError) {
            }
        });

        //点击获取验证码
        RxView.clicks(mVerCodeBtn)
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

        RxView.clicks(mRegisterBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        register();
                    }

                    @Override
                    public void handleCompletion(boolean onError) {
                    }
                });

        RxView.clicks(mAgreement)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        // Hands WebViewAct the bundled agreement page from the app's assets under
                        // the "url" key, then plays the enter animation.
                        Bundle bundle = new Bundle();
                        bundle.putString("url","file:///android_asset/www/agreement.html");
                        startAct(WebViewAct.class,bundle);
                        enterAnim();
                    }

                    @Override
                    public void handleCompletion(boolean onError) {
                    }
                });

        ViewRxHelper.bindPasswordToggle(mCheckBox, mPswEd);

        // Forces the disabled state at the end of setup; from then on each text change decides it.
        LayoutUtil.setButtonEnabled(mRegisterBtn, false);
    }

    @Override
    protected void initPresenter() {
        presenter = new RegisterPresenter(this,this);
    }

    @Override
    public void finish() {
        super.finish();
        // Any call to finish() plays the back animation, including the calls from onRegisterSuccess()
        // and onOptionsItemSelected().
        exitAnim();
    }

    private void sendVerCode() {
        // An invalid number shows a toast and sends nothing, so the loading view stays hidden.
        if (ValidateUtil.isValidMobile(getAccount())) {
            presenter.sendRegisterCode(getAccount());
            // The loading view stays up until onCodeSent() or hideLoading() hides it.
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            CustomToast.showToast(this,R.string.mobile_input_error_hint,true);
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. The mobile format is
     * checked first, then the code must be exactly 4 characters after trimming: " 1234 " passes
     * and "123" shows the code error. The password is sent with only surrounding whitespace
     * removed.
     */
    private void register() {
        if (!ValidateUtil.isValidMobile(getAccount())) {
            CustomToast.showToast(this,R.string.mobile_input_error_hint,true);
        } else if (getVerCode().length() != 4) {
            CustomToast.showToast(this,R.string.ver_input_error_hint,true);
        } else {
            presenter.register(getAccount(),getPsw(),getVerCode());
            // Shown after the request is handed to the presenter, and hidden again by
            // onRegisterSuccess or hideLoading.
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCodeSent() {
        mLoadingView.setVisibility(View.GONE);
        if (codeTimer == null) {
            // 60000 ms in 1000 ms ticks makes a 60-second countdown on the code button. start runs
            // on every successful send and restarts the one shared timer.
            codeTimer = new VerifyCodeTimer(this,60000,1000,mVerCodeBtn);
        }
        codeTimer.start();
    }

    @Override
    public void onRegisterSuccess() {
        mLoadingView.setVisibility(View.GONE);
        // Sets result code 30 before finishing, so the starting activity can read it.
        setResult(30);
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
     * Each getter trims leading and trailing whitespace, so both the checks and the requests see
     * trimmed text.
     */
    private String getAccount() { return  mAccountEd.getText().toString().trim();}
    private String getVerCode() { return  mVerCodeEd.getText().toString().trim(); }
    private String getPsw() { return mPswEd.getText().toString().trim();}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes the screen whichever menu item was chosen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
