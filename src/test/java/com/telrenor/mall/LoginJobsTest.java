/*
 * Runs whole sign-in journeys through the screens against the test server: the guide pager, WeChat
 * login and the later mobile binding, code login, registration, password reset and password
 * change. wechatAnswers simulates WeChat's reply by sending an SDK message as if from WeChat's
 * package and delivering it to WXEntryActivity. The waiting login screen must still be alive to
 * receive the outcome, so those tests hold its ActivityController and destroy it at the end.
 * Accounts are made with addUser and codes read back with lastCode. Each screen's result code, 30
 * after a successful sign-in, is forwarded to its caller by receiveResult.
 */
package com.telrenor.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrenor.mall.act.GuideAct;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.act.WebViewAct;
import com.telrenor.mall.act.login.LoginAct;
import com.telrenor.mall.act.login.RegisterAct;
import com.telrenor.mall.act.login.ResetPasswordAct;
import com.telrenor.mall.act.login.WxBindMobileAct;
import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import shopserver.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guide, WeChat login, binding the mobile after WeChat, mobile login, register, reset and
 * modify password, run through the screens against the stand-in server.
 */
public class LoginJobsTest extends ShopTestCase {

    /**
     * Reads the app's own string resources, so the asserts follow its texts.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Each call takes one started intent off the activity's queue, or null if none is left.
     */
    private static Intent next(Activity act) {
        return shadowOf(act).getNextStartedActivity();
    }

    private static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }

    /** WeChat answers an auth request: the SDK's own send from WeChat's package, with WeChat's token, to WXEntryActivity. */
    private static void wechatAnswers(String code) {
        // The server matches the code to an account whose openId is "wx_" plus that code, as
        // addUser with "wx_plain" pairs with "plain".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The SDK takes the sender's package from the context, so overriding getPackageName makes
        // the message appear to come from WeChat.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK's send started an activity from the application; the token extra is added to
        // that intent before it is delivered to WXEntryActivity.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // WXEntryActivity hands the response on and finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, sent).create().get().isFinishing());
    }

    @Test
    public void guidePagesDotsThenLogin() {
        GuideAct act = start(GuideAct.class);
        ViewPager pager = (ViewPager) act.findViewById(R.id.guide_pager);
        RadioGroup dots = (RadioGroup) act.findViewById(R.id.guide_dots);
        // One dot per pager page; moving to page 2 checks dot 2.
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        assertFalse(act.findViewById(R.id.guide_enter).isShown());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
        click(act, R.id.guide_enter);
        // Enter leads to the WeChat login screen and closes the guide.
        assertEquals(WxLoginAct.class.getName(), next(act).getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void wechatLogin() {
        ActivityController<WxLoginAct> controller = Robolectric.buildActivity(WxLoginAct.class).setup();
        WxLoginAct act = controller.get();
        click(act, R.id.wx_login);
        Intent request = next(act);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request goes to WeChat's package and asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);

        // This account is added with false as the second argument, so login stops at a hint dialog
        // whose single button dismisses it.
        server.addUser("13900000201", false, "wx_plain", 0);
        wechatAnswers("plain");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.zmall_hint), ((TextView) hint.findViewById(R.id.common_dialog_content)).getText().toString());
        hint.findViewById(R.id.common_dialog_single_btn).performClick();
        assertFalse(hint.isShowing());

        server.addUser("13900000202", true, "wx_boss", 0);
        wechatAnswers("boss");
        // An account added with true reaches the main screen, carrying the session id as
        // accessToken.
        Intent main = next(act);
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals(UserSession.getInstance().getUser().sessionId, main.getStringExtra("accessToken"));
        assertTrue(UserSession.getInstance().isLoggedIn());
        controller.destroy();

        WxLoginAct again = start(WxLoginAct.class);
        click(again, R.id.wx_mobile_login);
        assertEquals(LoginAct.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void bindMobileAfterWechat() {
        ActivityController<WxLoginAct> controller = Robolectric.buildActivity(WxLoginAct.class).setup();
        WxLoginAct login = controller.get();
        Account boss = server.addUser("13900000301", true, null, 0);
        // No account has openId wx_new, so the bind screen starts with that openId.
        wechatAnswers("new");
        Intent bindIntent = next(login);
        assertEquals("wx_new", bindIntent.getStringExtra("openId"));

        WxBindMobileAct act = Robolectric.buildActivity(WxBindMobileAct.class, bindIntent).setup().get();
        type(act, R.id.wx_bind_mobile, boss.mobile);
        click(act, R.id.wx_bind_mobile_get_code);
        TextView getCode = (TextView) act.findViewById(R.id.wx_bind_mobile_get_code);
        // The countdown shows 59 after one second, and after 60 more the button text is restored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59" + str(R.string.verify_code_hint), getCode.getText().toString());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(str(R.string.login_ver_btn_txt), getCode.getText().toString());

        // a voice code asked for a mistyped number, cancelled, then for the mended one
        type(act, R.id.wx_bind_mobile, "13900000399");
        click(act, R.id.wx_bind_mobile_voice_code);
        // Cancelling the voice dialog sends nothing, so the mistyped number never gets a code.
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_verify_code_cancel).performClick();
        type(act, R.id.wx_bind_mobile, boss.mobile);
        click(act, R.id.wx_bind_mobile_voice_code);
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_verify_code_confirm).performClick();
        assertEquals(str(R.string.voice_vc_send_success), lastToast());
        assertNull(server.lastCode("13900000399"));

        // Uses the server's latest code for this mobile. Binding stores the openId on that
        // account, logs in and returns 30.
        type(act, R.id.wx_bind_mobile_code, server.lastCode(boss.mobile));
        click(act, R.id.wx_bind_mobile_now);
        assertEquals(30, shadowOf(act).getResultCode());
        assertEquals("wx_new", boss.openId);
        assertTrue(UserSession.getInstance().isLoggedIn());

        // WxLoginAct opens the main screen on result 30.
        shadowOf(login).receiveResult(bindIntent, 30, null);
        assertEquals(MainAct.class.getName(), next(login).getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void mobileLogin() {
        Account boss = server.addUser("13900000401", true, null, 0);
        LoginAct act = start(LoginAct.class);
        type(act, R.id.login_mobile, boss.mobile);
        click(act, R.id.login_get_code);
        String code = server.lastCode(boss.mobile);
        // Picks a code that surely differs from the real one: 1111 if the real one is 0000,
        // otherwise 0000.
        type(act, R.id.login_code, code.equals("0000") ? "1111" : "0000");
        click(act, R.id.login_submit);
        assertEquals("验证码错误", lastToast());
        type(act, R.id.login_code, code);
        click(act, R.id.login_submit);
        Intent main = next(act);
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals(boss.mobile, UserSession.getInstance().getUser().mobile);
        assertEquals(UserSession.getInstance().getUser().sessionId, main.getStringExtra("accessToken"));
    }

    @Test
    public void register() {
        LoginAct login = start(LoginAct.class);
        click(login, R.id.login_register);
        Intent registerIntent = next(login);
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class, registerIntent).setup().get();
        // The agreement link opens WebViewAct on a local asset page.
        click(act, R.id.register_agreement);
        Intent agreement = next(act);
        assertEquals(WebViewAct.class.getName(), agreement.getComponent().getClassName());
        assertEquals("file:///android_asset/www/agreement.html", agreement.getStringExtra("url"));

        type(act, R.id.text_ed, "13900000501");
        click(act, R.id.get_ver_code_btn);
        type(act, R.id.ver_ed, server.lastCode("13900000501"));
        type(act, R.id.psw_ed, "abcd1234");
        click(act, R.id.register_submit);
        assertEquals(30, shadowOf(act).getResultCode());
        // Registration creates a shopkeeper account with the password exactly as typed.
        assertTrue(server.user("13900000501").shopkeeper);
        assertEquals("abcd1234", server.user("13900000501").password);

        shadowOf(login).receiveResult(registerIntent, 30, null);
        assertEquals(MainAct.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void resetPasswordFromLogin() {
        Account boss = server.addUser("13900000601", true, null, 0);
        // After logging in and then out, the reset screen still comes up with this account's
        // mobile filled in.
        loginAs(boss);
        UserSession.getInstance().logout();
        LoginAct login = start(LoginAct.class);
        click(login, R.id.login_reset_psw);
        ResetPasswordAct act = Robolectric.buildActivity(ResetPasswordAct.class, next(login)).setup().get();
        assertEquals(boss.mobile, ((TextView) act.findViewById(R.id.text_ed)).getText().toString());
        click(act, R.id.get_ver_code_btn);
        type(act, R.id.ver_ed, server.lastCode(boss.mobile));
        ((TextView) act.findViewById(R.id.reset_psw_ed_layout).findViewById(R.id.psw_ed)).setText("newpass");
        ((TextView) act.findViewById(R.id.reset_psw_again_ed_layout).findViewById(R.id.psw_ed)).setText("newpass");
        click(act, R.id.reset_psw_submit);
        // Success toasts, changes the password on the server and closes the screen.
        assertEquals(str(R.string.reset_psw_success_hint), lastToast());
        assertEquals("newpass", boss.password);
        assertTrue(act.isFinishing());
    }

    @Test
    public void modifyPasswordAsAccountBindOpensIt() {
        Account boss = server.addUser("13900000701", true, null, 0);
        loginAs(boss);
        Bundle extras = new Bundle();
        // isModifyPsw switches the screen to its modify title. Success then returns RESULT_OK and
        // leaves the session logged in.
        extras.putBoolean("isModifyPsw", true);
        ResetPasswordAct act = Robolectric.buildActivity(ResetPasswordAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordAct.class).putExtras(extras)).setup().get();
        assertEquals(str(R.string.modify_psw_title), act.getTitle().toString());
        click(act, R.id.get_ver_code_btn);
        type(act, R.id.ver_ed, server.lastCode(boss.mobile));
        ((TextView) act.findViewById(R.id.reset_psw_ed_layout).findViewById(R.id.psw_ed)).setText("changed1");
        ((TextView) act.findViewById(R.id.reset_psw_again_ed_layout).findViewById(R.id.psw_ed)).setText("changed1");
        click(act, R.id.reset_psw_submit);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("changed1", boss.password);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
