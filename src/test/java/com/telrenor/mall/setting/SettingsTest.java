/*
 * Opens settings the way the app does, from MainAct's React Native bridge with request code 1000,
 * and checks that each row starts its screen. It then follows logout through result 40 back into
 * MainAct, which must start WeChat login and finish. last, shared by the other setting tests,
 * reads from the application shadow, where every activity's starts land in one list.
 */
package com.telrenor.mall.setting;

import android.content.Intent;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.act.setting.AboutAct;
import com.telrenor.mall.act.setting.AccountBindAct;
import com.telrenor.mall.act.setting.AddressListAct;
import com.telrenor.mall.act.setting.BankCardListAct;
import com.telrenor.mall.act.setting.InfoAuthAct;
import com.telrenor.mall.act.setting.PersonalInfoAct;
import com.telrenor.mall.act.setting.SettingsAct;
import com.telrenor.mall.config.AppConfig;
import com.telrenor.mall.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings rows, logout -> result 40 -> MainAct shows login. */
public class SettingsTest extends ShopTestCase {

    /** The newest started activity; the older ones (the list is shared by all activities) are dropped. */
    static Intent last() {
        // One intent is read, then the list is popped until empty, so later reads see only what
        // starts after this call; with nothing started, the result is null.
        Intent newest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The loop body is empty; the call in the condition removes one intent per pass.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return newest;
    }

    @Test
    public void rowsOpenScreensAndLogoutSendsMainToLogin() throws Exception {
        loginAs(server.addUser("13900000010", true, null, 0));
        // The launch intent carries the logged-in session id as accessToken, together with the app
        // name, the channel type and an advertisement value of 0.
        Intent launch = new Intent().putExtra("componentName", AppConfig.appName)
                .putExtra("userStatus", AppConfig.ChannelCodes.platformType)
                .putExtra("accessToken", UserSession.getInstance().getUser().sessionId).putExtra("advertisement", 0);
        MainAct main = Robolectric.buildActivity(MainAct.class, launch).setup().get();
        // The native method is called the way the JavaScript side would call it; it starts
        // settings for a result that MainAct gets back at the end.
        main.getReactInstanceManager().callNativeMethod("AsgRNTControlCenter", "openSettingPage", null, null);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, open.requestCode);
        // SettingsAct is built from the very intent MainAct started, so it sees the same extras.
        SettingsAct settings = Robolectric.buildActivity(SettingsAct.class, open.intent).setup().get();

        int[] rows = {R.id.setting_account, R.id.setting_address, R.id.setting_bank_card, R.id.setting_auth,
                R.id.setting_personal, R.id.setting_about};
        Class<?>[] screens = {AccountBindAct.class, AddressListAct.class, BankCardListAct.class, InfoAuthAct.class,
                PersonalInfoAct.class, AboutAct.class};
        // rows and screens are paired by index, and calling last after each click keeps one row's
        // intent from being taken for the next row's.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), last().getComponent().getClassName());
        }

        settings.findViewById(R.id.setting_logout).performClick();
        // The right button of the common dialog confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_btn).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(40, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // Returning result 40 for the intent started with request code 1000 is what must make
        // MainAct start WxLoginAct and finish itself.
        shadowOf(main).receiveResult(open.intent, 40, null);
        assertEquals(WxLoginAct.class.getName(), last().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
