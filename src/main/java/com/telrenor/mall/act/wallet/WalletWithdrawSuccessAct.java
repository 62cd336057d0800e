/*
 * Shows the withdrawal-success layout under its title, with no listeners and no presenter; closing
 * it plays the exit animation after the platform finish.
 */
package com.telrenor.mall.act.wallet;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;

public class WalletWithdrawSuccessAct extends BaseAct {

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_withdraw_success;
    }

    @Override
    protected void initData() {
        setTitleText(R.string.wallet_withdraw_success_title);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void finish() {
        super.finish();
        exitAnim();
    }
}
