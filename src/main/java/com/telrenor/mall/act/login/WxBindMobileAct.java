/*
 * Lets a WeChat user with no bound phone number bind one. The user requests an SMS or voice code
 * and types it; the bind button then passes mobile, code and the openId from the launching intent
 * to LoginPresenter.wxLogin. The presenter answers through LoginView callbacks. onMobileCodeSent
 * starts the resend countdown. onWxLoginResult either returns result 30 and finishes, or resets
 * the countdown and shows a hint. onRequestFinished hides the loading view.
 */
package com.telrenor.mall.act.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.dialog.CommonAlertDialog;
import com.telrenor.mall.dialog.VoiceVerifyCodeDialog;
import com.telrenor.mall.model.WxInfo;
import com.telrenor.mall.presenter.LoginPresenter;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.LayoutUtil;
import com.telrenor.mall.util.ValidateUtil;
import com.telrenor.mall.util.VerifyCodeTimer;
import com.telrenor.mall.view.user.LoginView;
import com.telrenor.mall.widget.LoadingView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func2;

public class WxBindMobileAct extends BaseAct<LoginPresenter> implements LoginView {
    @Bind(R.id.wx_bind_mobile) EditText mMobile;
    @Bind(R.id.wx_bind_mobile_code) EditText mCode;
    @Bind(R.id.wx_bind_mobile_get_code) TextView mGetCode;
    @Bind(R.id.wx_bind_mobile_now) Button mBind;
    @Bind(R.id.wx_bind_mobile_loading) LoadingView mLoading;
    @Bind(R.id.wx_bind_mobile_voice_code) TextView mVoiceVerifyCode;
    /**
     * Read once from the "openId" intent extra; null if the extra is absent, and forwarded
     * unchanged to wxLogin.
     */
    private String openId;

    private VoiceVerifyCodeDialog voiceCodeDialog;
    /**
     * Created on the first successful code send and reused afterwards; it stays null until then,
     * so every use is null-checked.
     */
    VerifyCodeTimer countDownTimer;


    @Override protected int getLayoutId() {
        return R.layout.wx_bind_mobile;
    }

    @Override protected void initView() {
        setTitleText(R.string.wx_bind_mobile_title);
        openId = getIntent().getStringExtra("openId");
    }

    @Override protected void initListeners() {
        // throttleFirst lets the first tap through and drops further taps within one second, so a
        // quick double tap sends one SMS request.
        RxView.clicks(mGetCode).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SimpleSubscriber<Void>() {
            @Override public void handleCompletion(boolean isError) {
            }

            @Override public void handleData(Void aVoid) {
                sendSmsCode();
            }
        });

        RxView.clicks(mBind).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SimpleSubscriber<Void>() {
            @Override public void handleCompletion(boolean isError) {
            }

            @Override public void handleData(Void aVoid) {
                bindMobile();
            }
        });

        // The bind button is enabled only while both the mobile and the code are filled in
        Observable.combineLatest(RxTextView.textChanges(mMobile), RxTextView.textChanges(mCode), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence mobile, CharSequence code) {
                // combineLatest emits only after both fields have emitted, and textChanges emits
                // the current text on subscription, so the state is set at once; e.g. mobile
                // filled and code empty gives false.
                return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code);
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SimpleSubscriber<Boolean>() {
            @Override public void handleCompletion(boolean isError) {
            }

            @Override public void handleData(Boolean isOk) {
                LayoutUtil.setButtonEnabled(mBind, isOk);
            }
        });


        RxView.clicks(mVoiceVerifyCode).compose(bindToLifecycle()).subscribe(new SimpleSubscriber<Void>() {
            @Override public void handleCompletion(boolean isError) {

            }

            @Override public void handleData(Void data) {
                String mobile = mMobile.getText().toString();
                // The voice-code dialog opens only for a mobile accepted by checkMobile; otherwise
                // the tap does nothing.
                if (ValidateUtil.checkMobile(mobile)) {
                    // A dialog already on screen is kept rather than replaced, so repeated taps
                    // never stack dialogs; a hidden one is rebuilt with the current mobile.
                    if (voiceCodeDialog == null || !voiceCodeDialog.isShowing())
                        voiceCodeDialog = new VoiceVerifyCodeDialog(WxBindMobileAct.this, mobile);
                    if (!voiceCodeDialog.isShowing()) {
                        voiceCodeDialog.show();
                    }
                }
            }
        });
    }

    private void bindMobile() {
        String mobile = mMobile.getText().toString();
        // An invalid mobile stops here with a toast and no request; the code is sent as typed.
        if (!ValidateUtil.isValidMobile(mobile)) {
            CustomToast.showToast(this, R.string.mobile_input_error_hint, true);
            return;
        }
        String code = mCode.getText().toString();
        mLoading.setVisibility(View.VISIBLE);
        mLoading.setText(R.string.wx_bind_mobile_loading);
        // The answer arrives in onWxLoginResult, which hides the loading view shown above;
        // onRequestFinished also hides it.
        presenter.wxLogin(mobile, openId, code);
    }

    @Override public void onWxLoginResult(WxInfo wxInfo) {
        mLoading.setVisibility(View.GONE);
        // Success needs both a session id and the shopkeeper flag; WxLoginAct waits for result 30
        // under request 1000 before opening the main screen.
        if (wxInfo.sessionId != null && wxInfo.shopkeeperFlag) {
            setResult(30);
            finish();
        } else {
            // cancel stops the ticks, and onFinish is called directly to run the timer's end
            // handling at once instead of waiting out the countdown, so a new code can be
            // requested right after a failed bind.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
            mGetCode.setText(R.string.login_ver_btn_txt);
            showCancelDialog();
        }
    }

    private void sendSmsCode() {
        String mobile = mMobile.getText().toString().trim();
        // The trimmed mobile is validated; the countdown starts only in onMobileCodeSent, so a
        // failed send leaves the button as it was.
        if (ValidateUtil.isValidMobile(mobile)) {
            mLoading.setVisibility(View.VISIBLE);
            presenter.sendMobileCode(mobile);
        } else {
            CustomToast.showToast(this, R.string.mobile_input_error_hint, true);
        }
    }

    private CommonAlertDialog tipDialog;

    private void showCancelDialog() {
        // Confirming the hint stops and finishes the countdown again, the same steps
        // onWxLoginResult took before showing it.
        tipDialog = new CommonAlertDialog(this).build().setContent(R.string.zmall_hint).setSingleButton(R.string.ok, new View.OnClickListener() {
            @Override public void onClick(View view) {
                tipDialog.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
        tipDialog.show();
    }

    @Override protected void initPresenter() {
        presenter = new LoginPresenter(this, this);
    }

    @Override
    public void finish() {
        // Every finish, including the one after a successful bind, plays the exit animation.
        super.finish();
        exitAnim();
    }

    @Override public void onMobileCodeSent() {
        mLoading.setVisibility(View.GONE);
        if (countDownTimer == null) {
            // 60 * 1000 ms in total with 1000 ms ticks gives 60 ticks; the same timer object gets
            // start on every later send.
            this.countDownTimer = new VerifyCodeTimer(this, 60 * 1000, 1000, mGetCode);
        }
        this.countDownTimer.start();
        mCode.requestFocus();
    }

    @Override public void onRequestFinished() {
        // mLoading is nulled by the view binder's unbind, so a callback arriving after teardown
        // must not touch it.
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }
}
