/*
 * Each setting row opens its screen through openOnClick, with the enter animation, and none of
 * those screens returns a result here. The logout row asks for confirmation first. OK clears the
 * device_token_info prefs, logs the session out, sets result 40 and finishes. Cancel has no action
 * attached.
 */
package com.telrenor.mall.act.setting;

import android.view.View;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.dialog.CommonAlertDialog;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.SpUtil;

/**
 * Settings, opened by AsgRNTControlCenter for request 1000: the way to the setting screens, and
 * logout, which answers 40 so that MainAct shows login.
 */
public class SettingsAct extends BaseAct {

    @Override
    protected int getLayoutId() {
        return R.layout.settings;
    }

    @Override
    protected void initView() {
        setTitleText(R.string.setting_title);
    }

    @Override
    protected void initListeners() {
        openOnClick(R.id.setting_account, AccountBindAct.class);
        openOnClick(R.id.setting_address, AddressListAct.class);
        openOnClick(R.id.setting_bank_card, BankCardListAct.class);
        openOnClick(R.id.setting_auth, InfoAuthAct.class);
        openOnClick(R.id.setting_personal, PersonalInfoAct.class);
        openOnClick(R.id.setting_about, AboutAct.class);
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });
    }

    /**
     * clz is final so the click listener can read it, and each row gets its own listener.
     */
    private void openOnClick(int rowId, final Class<?> clz) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(clz);
                enterAnim();
            }
        });
    }

    private void confirmLogout() {
        new CommonAlertDialog(this).build()
                .setContent(R.string.setting_logout_content)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prefs are cleared before the session logs out. The result is set
                        // before finish so that the caller sees 40.
                        SpUtil.clearPrefs(SettingsAct.this, "device_token_info");
                        UserSession.getInstance().logout();
                        setResult(40);
                        finish();
                    }
                })
                .show();
    }
}
