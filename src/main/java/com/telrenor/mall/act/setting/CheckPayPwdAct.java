/*
 * Takes the "amount" extra into the heading text, then waits for PayPwdView to report a complete
 * password. Each complete entry goes to PayPasswordPresenter.checkPayPassword and the boxes are
 * cleared straight away. Only onVerifySuccess ends the screen, handing RESULT_OK back to whoever
 * started it.
 */
package com.telrenor.mall.act.setting;

import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.presenter.PayPasswordPresenter;
import com.telrenor.mall.view.wallet.PayPasswordView;
import com.telrenor.mall.widget.PayPwdView;

/**
 * Asks the pay password before a withdrawal of the "amount" extra; RESULT_OK once the server
 * accepts it. A refused password is told by the server's toast and the boxes empty for a new try.
 */
public class CheckPayPwdAct extends BaseAct<PayPasswordPresenter> implements PayPasswordView {
    private PayPwdView mPayPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.check_pay_pwd;
    }

    @Override
    protected void initPresenter() {
        presenter = new PayPasswordPresenter(this, this);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.check_pay_pwd_title);
        ((TextView) findViewById(R.id.check_pay_pwd_amount))
                .setText(getString(R.string.check_pay_pwd_amount, getIntent().getStringExtra("amount")));
        mPayPwd = (PayPwdView) findViewById(R.id.check_pay_pwd_view);
    }

    @Override
    protected void initListeners() {
        // mPayPwd is assigned in initView, so this must run after initView or the call fails on
        // null.
        mPayPwd.setOnPayPwdListener(new PayPwdView.OnPayPwdListener() {
            @Override
            public void onComplete(String psd) {
                presenter.checkPayPassword(psd);
                // The boxes are cleared before the check answers, so they are already empty
                // whichever way the check goes.
                mPayPwd.clear();
            }
        });
    }

    @Override
    public void onVerifySuccess() {
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    // nothing is shown while the password is checked
    @Override
    public void hideLoading() {
    }
}
