/*
 * Hosts the main React Native screen and ties it to MainPresenter. initView asks the presenter for
 * storage permission, the app version, the user, the advertisement and a device-token upload, and
 * the presenter answers through the MainView callbacks. The permission result is kept in a flag
 * that the version updater's checker reads before it acts on an update. A result of 40 for request
 * 1000 replaces this screen with the login screen, and each resume refreshes the logo.
 */
package com.telrenor.mall.act;

import android.content.Intent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.telrenor.mall.R;
import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.act.react.BaseReactAct;
import com.telrenor.mall.config.AppConfig;
import com.telrenor.mall.presenter2.MainPresenter;
import com.telrenor.mall.util.VersionUpdater;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.LogoComponentSwitcher;
import com.telrenor.mall.view.MainView;
import com.telrenor.mall.model.Version;

public class MainAct extends BaseReactAct<MainPresenter> implements DefaultHardwareBackBtnHandler, MainView {

    /**
     * Created in initView and given its checker in initListeners, which therefore needs initView
     * to have run first.
     */
    private VersionUpdater updateChecker;

    /**
     * Stays false until onStoragePermissionResult reports a grant, so the checker refuses updates
     * until then.
     */
    private boolean storagePermissionGranted;

    private LogoComponentSwitcher resumeTask;

    private void goToLogin() {
        startActivity(new Intent(this, WxLoginAct.class));
        overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
        // Finishing drops this screen, so back from login does not return here.
        finish();
    }

    @Override
    protected void initView() {
        presenter.requestStoragePermission();
        updateChecker = new VersionUpdater(this);
        presenter.checkAppVersion();
        presenter.loadUser();
        presenter.loadAdvertisement();
        presenter.uploadDeviceToken();
        resumeTask = new LogoComponentSwitcher(this);
        // Expects the launching intent to carry extras, as the bundle WelcomeAct builds does; an
        // absent advertisement key reads as 0, so no ad screen opens.
        int advertisementFlag = getIntent().getExtras().getInt("advertisement");
        //是否显示广告
        if (advertisementFlag == 1) {
            startActivity(new Intent(this, AdvertisementAct.class));
            overridePendingTransition(R.anim.start_in_alpha, R.anim.translate_default);
        }
    }

    @Override
    public void onVersionLoaded(Version version) {
        updateChecker.showUpdateDialog(version);
    }

    @Override
    public void onStoragePermissionResult(boolean result) {
        storagePermissionGranted = result;
        if (!result) {
            CustomToast.showToast(this, R.string.main_per_storage, true);
        }
    }

    @Override
    protected String getModuleName() {
        return AppConfig.appName;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainPresenter(this, this);
    }

    @Override
    protected void initListeners() {
        updateChecker.setChecker(new VersionUpdater.Checker() {
            @Override
            public boolean check() {
                // The toast is repeated on every refused check, not only on the first.
                if (!storagePermissionGranted) {
                    CustomToast.showToast(MainAct.this, R.string.main_per_storage, true);
                }
                return storagePermissionGranted;
            }
        });
    }

    public MainPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode: " + requestCode + "resultCode: " + resultCode);
        // result 40 for request 1000 sends the user back to login
        if (requestCode == 1000) {
            if (resultCode == 40) {
                goToLogin();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTask is only set in initView, so onResume skips the logo update while it is still
        // null.
        if (resumeTask != null) {
            resumeTask.updateLogo();
        }
    }
}
