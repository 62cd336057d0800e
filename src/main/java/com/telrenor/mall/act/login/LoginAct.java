/*
 * Phone login screen. The get-code button validates the number and asks the presenter to send an
 * SMS code. Submit validates the number and a four-character code, then logs in through the
 * presenter. The presenter answers through the LoginView callbacks: onSmsSent starts the timer on
 * the get-code button, and hideLoading removes the loading view shown before each request. Success
 * here or from RegisterAct opens MainAct with the session and closes this screen.
 */
package com.telrenor.mall.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.config.AppConfig;
import com.telrenor.mall.model.User;
import com.telrenor.mall.model.WxInfo;
import com.telrenor.mall.presenter.account.LoginPresenter;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.ValidateUtil;
import com.telrenor.mall.util.VerifyCodeTimer;
import com.telrenor.mall.view.account.LoginView;
import com.telrenor.mall.widget.LoadingView;

/**
 * Mobile login with an SMS code, reached from WxLoginAct. Leads to RegisterAct (result 30 counts
 * as a login) and ResetPasswordAct.
 */
public class LoginAct extends BaseAct<LoginPresenter> implements LoginView {
    private EditText mMobileEd;
    private EditText mCodeEd;
    private TextView mGetCodeBtn;
    private LoadingView mLoadingView;
    /**
     * Created on the first sent code and reused, so later sends restart the same timer rather than
     * making another.
     */
    private VerifyCodeTimer codeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(this, this);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.login_title);
        mMobileEd = (EditText) findViewById(R.id.login_mobile);
        mCodeEd = (EditText) findViewById(R.id.login_code);
        mGetCodeBtn = (TextView) findViewById(R.id.login_get_code);
        mLoadingView = (LoadingView) findViewById(R.id.login_loading);
    }

    @Override
    protected void initListeners() {
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateUtil.isValidMobile(getMobile())) {
                    // Shown before the request and hidden again by hideLoading. This path sets no
                    // text, so the view keeps whatever text it last had.
                    mLoadingView.setVisibility(View.VISIBLE);
                    presenter.sendSmsCode(getMobile());
                } else {
                    CustomToast.showToast(LoginAct.this, R.string.mobile_input_error_hint, true);
                }
            }
        });
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is what onActivityResult matches to take RegisterAct's answer.
                startActivityForResult(new Intent(LoginAct.this, RegisterAct.class), 1000);
                enterAnim();
            }
        });
        findViewById(R.id.login_reset_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(ResetPasswordAct.class);
                enterAnim();
            }
        });
    }

    private void login() {
        if (!ValidateUtil.isValidMobile(getMobile())) {
            CustomToast.showToast(this, R.string.mobile_input_error_hint, true);
        } else if (getCode().length() != 4) {
            CustomToast.showToast(this, R.string.ver_input_error_hint, true);
        } else {
            mLoadingView.setText(R.string.ing_login);
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.loginWithCode(getMobile(), getCode());
        }
    }

    private String getMobile() {
        // Trimmed so spaces typed around the number don't fail validation.
        return mMobileEd.getText().toString().trim();
    }

    private String getCode() {
        return mCodeEd.getText().toString().trim();
    }

    private void goMainAct() {
        Bundle bundle = new Bundle();
        bundle.putString("componentName", AppConfig.appName);
        bundle.putString("userStatus", AppConfig.ChannelCodes.platformType);
        // The session id of the user just logged in becomes the accessToken extra MainAct
        // receives.
        bundle.putString("accessToken", UserSession.getInstance().getUser().sessionId);
        startAct(MainAct.class, bundle);
        overridePendingTransitionFade();
        // Finishing removes the login screen, so back from MainAct does not land here.
        finish();
    }

    @Override
    public void onSmsSent() {
        // Reused across sends with the same button, started anew on each onSmsSent.
        if (codeTimer == null) {
            codeTimer = new VerifyCodeTimer(this, 60000, 1000, mGetCodeBtn);
        }
        codeTimer.start();
    }

    @Override
    public void onLoginSuccess() {
        goMainAct();
    }

    // This screen logs in by SMS code only: the presenter's other logins are not started here.
    @Override
    public void showUser(User user) {
    }

    @Override
    public void showWxInfo(WxInfo wxInfo) {
    }

    @Override
    public void hideLoading() {
        // Ends the loading view for either request, the code send or the login.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterAct answers 30 once the new account is logged in
        if (requestCode == 1000 && resultCode == 30) {
            goMainAct();
        }
    }
}
