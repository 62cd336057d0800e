/*
 * Checks the account screen's WeChat row, its two password rows and how the row follows the
 * session's wechatFlag, against the test server's Account records. Binding is driven by posting a
 * StringEvent on RxBus, the way a WeChat authorisation arrives. Unbinding goes through the confirm
 * dialog that a click on the row opens. Each step is checked on the server account, the session
 * user, the row text and the toast. wxRow and confirmUnbind are the shared reads of that row and
 * its dialog.
 */
package com.telrenor.mall.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.login.ResetPasswordAct;
import com.telrenor.mall.act.setting.AccountBindAct;
import com.telrenor.mall.act.setting.InputVerifyCodeAct;
import com.telrenor.mall.model.User;
import com.telrenor.mall.rx.RxBus;
import com.telrenor.mall.rx.event.StringEvent;
import com.telrenor.mall.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import shopserver.Account;

import static com.telrenor.mall.setting.SettingsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** WeChat bind / unbind, the password rows; and the WeChat row by the session's flag. */
public class AccountBindTest extends ShopTestCase {

    /**
     * Reads the right-hand text inside the row included as account_bind_wx, which is where the
     * bind state is shown.
     */
    private static String wxRow(Activity act) {
        return ((TextView) act.findViewById(R.id.account_bind_wx).findViewById(R.id.widget_itlr_right)).getText().toString();
    }

    /**
     * A click that opens no dialog leaves the previous latest dialog in place here, which is why
     * the unbound case below counts shown dialogs instead of calling this.
     */
    private static Dialog confirmUnbind(Activity act) {
        act.findViewById(R.id.account_bind_wx).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wechatBindThenUnbind() {
        // The third argument is null, so the account starts with no openId;
        // wechatRowFollowsSessionFlag passes "wx_old" there and later finds it in openId.
        Account account = server.addUser("13900000030", true, null, 0);
        loginAs(account);
        ActivityController<AccountBindAct> screen = Robolectric.buildActivity(AccountBindAct.class).setup();
        StringEvent auth = new StringEvent();
        auth.value = "bindcode";
        // The post takes effect before the next line runs, and the openId is "wx_" plus the posted
        // value: "bindcode" gives "wx_bindcode".
        RxBus.getInstance().post(auth);
        assertEquals("wx_bindcode", account.openId);
        assertEquals(1, UserSession.getInstance().getUser().wechatFlag);
        assertEquals("已绑定", wxRow(screen.get()));
        assertEquals("微信绑定成功", lastToast());

        // The right button is the confirm; in wechatRowFollowsSessionFlag the left button closes
        // the dialog and leaves openId alone.
        confirmUnbind(screen.get()).findViewById(R.id.common_dialog_right_btn).performClick();
        assertNull(account.openId);
        assertEquals(0, UserSession.getInstance().getUser().wechatFlag);
        assertEquals("未绑定", wxRow(screen.get()));
        assertEquals("微信解绑成功", lastToast());
        screen.destroy();
    }

    @Test
    public void passwordRowsOpenModifyLoginAndPayPassword() {
        loginAs(server.addUser("13900000031", true, null, 0));
        ActivityController<AccountBindAct> screen = Robolectric.buildActivity(AccountBindAct.class).setup();
        AccountBindAct act = screen.get();
        act.findViewById(R.id.account_bind_login).performClick();
        Intent modify = last();
        assertEquals(ResetPasswordAct.class.getName(), modify.getComponent().getClassName());
        // The login row reuses ResetPasswordAct with isModifyPsw set true. The withdraw row goes
        // through InputVerifyCodeAct, the flow PayPasswordTest follows on to the pay password.
        assertTrue(modify.getBooleanExtra("isModifyPsw", false));
        act.findViewById(R.id.account_bind_withdraw).performClick();
        assertEquals(InputVerifyCodeAct.class.getName(), last().getComponent().getClassName());
        screen.destroy();
    }

    @Test
    public void wechatRowFollowsSessionFlag() {
        Account account = server.addUser("13900000032", true, "wx_old", 0);
        // The session user is built by hand with wechatFlag set on its own, so the row is shown to
        // follow the session's flag and not the server's openId.
        User user = new User();
        user.sessionId = server.newSession(account);
        user.mobile = account.mobile;
        user.wechatFlag = 1;
        UserSession.getInstance().updateUser(user);
        ActivityController<AccountBindAct> bound = Robolectric.buildActivity(AccountBindAct.class).setup();
        assertEquals("已绑定", wxRow(bound.get()));
        Dialog unbind = confirmUnbind(bound.get());
        assertTrue(unbind.isShowing());
        // The left button cancels, and the server's openId must still be "wx_old" afterwards.
        unbind.findViewById(R.id.common_dialog_left_btn).performClick();
        assertEquals("wx_old", account.openId);
        bound.destroy();

        // The server account still holds "wx_old", yet with the flag cleared a fresh screen shows
        // an empty text, not the "未绑定" seen after an unbind.
        user.wechatFlag = 0;
        UserSession.getInstance().updateUser(user);
        ActivityController<AccountBindAct> unbound = Robolectric.buildActivity(AccountBindAct.class).setup();
        assertEquals("", wxRow(unbound.get()));
        // Counting shown dialogs before and after the click proves that no dialog opened at all
        // while unbound.
        int shown = ShadowDialog.getShownDialogs().size();
        unbound.get().findViewById(R.id.account_bind_wx).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        unbound.destroy();
    }
}
