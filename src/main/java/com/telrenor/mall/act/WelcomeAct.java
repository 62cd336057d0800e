/*
 * The launch screen that decides where the app goes next. It reloads the user session and logo. A
 * debuggable build then waits for an API environment to be picked from a bottom dialog; any other
 * build reads the saved advertisement prefs. Both paths end in navigateNext, which opens the guide
 * until the saved guide count reaches minGuideNum, then login when no user is logged in, and
 * otherwise MainAct with the app name, platform type, session id and advertisement flag. The
 * delayed jump is posted on a handler whose callbacks onDestroy drops.
 */
package com.telrenor.mall.act;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telrenor.mall.R;
import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.config.ApiHost;
import com.telrenor.mall.config.AppConfig;
import com.telrenor.mall.dialog.BottomBtnItemDialog;
import com.telrenor.mall.picker.ItemView;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.BottomDialogUtil;
import com.telrenor.mall.util.LogoComponentSwitcher;
import com.telrenor.mall.util.SpUtil;

import java.util.Map;

public class WelcomeAct extends BaseAct implements ItemView {
    private BottomBtnItemDialog bottomDialog;

    /**
     * Set to 1 only when the saved ad switch is on and an image is present; MainAct then opens the
     * ad screen.
     */
    private int advertisementFlag = 0;
    private Handler delayHandler = new Handler();
    // 最小引导图数
    private int minGuideNum = 1;

    /**
     * check advertisement load and jump
     */
    private void checkAdvertisement() {
        // Missing ad info, a switch saved as false or an empty image waits 1.5 s on the logo; a
        // live ad skips the wait and jumps at once.
        Map<String, Object> advertisementMap = SpUtil.getAllPrefs(this, "advertisement_info");
        // 本地无广告信息
        if (!advertisementMap.containsKey("switchOn")) {
            delayToMain();
            return;
        }
        // 本地有广告信息
        String switchOn = advertisementMap.get("switchOn").toString();
        // A missing adImage (saved as null) counts as empty.
        String adImage = (String) advertisementMap.get("adImage");
        // 广告为关闭状态或广告内容为空该
        if (TextUtils.equals(switchOn, "false") || TextUtils.isEmpty(adImage)) {
            delayToMain();
            return;
        }
        // 显示广告
        advertisementFlag = 1;
        navigateNext();
    }

    /**
     * show welcome logo and navigation
     */
    private void delayToMain() {
        // Delay in milliseconds, 1.5 s on the welcome screen.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 1500);
    }

    /**
     * navigate to next activity
     */
    private void navigateNext() {
        Intent intent = new Intent();
        Bundle bundle;
        Map<String, Object> guideMap = SpUtil.getAllPrefs(this, "guide_info");
        // guideNum是否存在
        if (!guideMap.containsKey("guideNum") || Integer.parseInt(guideMap.get("guideNum").toString()) < minGuideNum) {
            // 引导图
            guideMap.put("guideNum", minGuideNum);
            SpUtil.saveAllPrefs(guideMap, this, "guide_info");
            intent.setClass(this, GuideAct.class);
            startActivity(intent);
            enterAnim();
            finish();
        } else if (!UserSession.getInstance().isLoggedIn()) {
            // 是否登录
            intent.setClass(this, WxLoginAct.class);
            startActivity(intent);
            enterAnim();
            finish();
        } else {
            bundle = new Bundle();
            bundle.putString("componentName", AppConfig.appName);
            bundle.putString("userStatus", AppConfig.ChannelCodes.platformType);
            bundle.putString("accessToken", UserSession.getInstance().getUser().sessionId);
            // MainAct reads this int and opens AdvertisementAct when it is 1.
            bundle.putInt("advertisement", advertisementFlag);
            intent.putExtras(bundle);
            intent.setClass(this, MainAct.class);
            startActivity(intent);
            overridePendingTransitionFade();
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        // user session load
        UserSession.getInstance().reload();
        // logo component load
        new LogoComponentSwitcher(this).updateLogo();
        // a debuggable build first picks the API environment (positions 1..5 are ApiHost.environment)
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // The pick arrives in onItemSelected; this path skips checkAdvertisement, so the flag
            // stays 0 and no ad is shown.
            bottomDialog = BottomDialogUtil.showItemDialog(this, new int[]{R.string.env_production, R.string.env_local_test,
                    R.string.env_test, R.string.env_staging, R.string.env_pre_release}, this, null);
            return;
        }
        // advertisement data load and jump
        checkAdvertisement();
    }

    @Override
    public void onItemSelected(int itemPosition) {
        // The chosen position becomes the environment before the services are cleared, so none
        // made before the pick are kept.
        ApiHost.environment = itemPosition;
        ApiServiceFactory.clearServices();
        bottomDialog.dismiss();
        // Always takes the 1.5 s delayed jump, whatever the ad prefs hold.
        delayToMain();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay ends, the screen starts no next one.
        delayHandler.removeCallbacksAndMessages(null);
    }

}
