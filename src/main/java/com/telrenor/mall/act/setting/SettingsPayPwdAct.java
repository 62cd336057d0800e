/*
 * Collects a new pay password by asking for it twice on a PIN-style view. The first completed
 * entry is kept, and the view is cleared under an "again" prompt. The second entry is compared
 * with it: a mismatch sends the user back to the first step, while a match hides the keyboard,
 * shows the loading view and hands the first entry to the presenter. The presenter's success
 * callback shows a toast and closes the screen.
 */
package com.telrenor.mall.act.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.presenter.PayPasswordPresenter2;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.KeyboardUtils;
import com.telrenor.mall.view.setting.PayPasswordView2;
import com.telrenor.mall.widget.LoadingView;
import com.telrenor.mall.widget.PayPwdView;

public class SettingsPayPwdAct extends BaseAct<PayPasswordPresenter2> implements PayPasswordView2 {

    /**
     * Says which pass the next completed entry belongs to; it becomes true again after a mismatch.
     */
    private boolean isFirstInput = true;
    /**
     * Holds the first entry until the second one is checked. After a mismatch it keeps the old
     * value until the next first entry replaces it.
     */
    private String firstPwd;
    @Bind(R.id.spp_pwd)
    PayPwdView mPayPwd;
    @Bind(R.id.spp_show_text)
    TextView mShowText;
    @Bind(R.id.spp_submit)
    TextView mSubmit;
    @Bind(R.id.spp_loading)
    LoadingView mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_pay_pwd;
    }

    @Override
    protected void initData() {
        setTitleText(R.string.spp_title);
    }

    @Override
    protected void initListeners() {
        mPayPwd.setOnPayPwdListener(new PayPwdView.OnPayPwdListener() {
            @Override
            public void onComplete(String psd) {
                if (isFirstInput) {
                    firstPwd = psd;
                    isFirstInput = false;
                    mShowText.setText(R.string.spp_again);
                    mPayPwd.clear();
                } else {
                    verifyPassword(psd);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new PayPasswordPresenter2(this, this);
    }

    @Override
    public void finish() {
        // exitAnim() runs only after the platform finish has been requested.
        super.finish();
        exitAnim();
    }

    private void verifyPassword(String psd) {
        if (!TextUtils.equals(psd, firstPwd)) {
            isFirstInput = true;
            CustomToast.showToast(this, R.string.spp_err, true);
            mShowText.setText(R.string.spp_first);
            mPayPwd.clear();
        } else {
            KeyboardUtils.hideKeyboard(this);
            // The loading view is not hidden again here or in onPayPwdSuccess; it stays up until
            // the screen closes.
            mLoading.setVisibility(View.VISIBLE);
            presenter.addPayPassword(firstPwd);
        }
    }

    @Override
    public void onPayPwdSuccess() {
        CustomToast.showToast(this, R.string.success_pay_pwd, true);
        finish();
    }
}
