/*
 * Walks the pay-password flow. InputVerifyCodeAct sends a code to the logged-in user's mobile, and
 * the code the server last issued leads on to SettingsPayPwdAct. There a six-digit PayPwdView
 * entry must be typed twice the same. Each step is checked on the server Account, the session
 * user's isPayPassword, the status text and the toast. The failure test routes the computation
 * scheduler to a TestScheduler and points ApiHost at an environment with no server, so failures
 * surface only when the test moves the clock.
 */
package com.telrenor.mall.setting;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.setting.CheckPayPwdAct;
import com.telrenor.mall.act.setting.InputVerifyCodeAct;
import com.telrenor.mall.act.setting.SettingsPayPwdAct;
import com.telrenor.mall.config.ApiHost;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.widget.PayPwdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import shopserver.Account;

import static com.telrenor.mall.setting.SettingsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Verify code to the user's mobile, then the pay password; and their rules. */
public class PayPasswordTest extends ShopTestCase {

    /**
     * Reads any TextView's text by id; used for the prompt and status lines.
     */
    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Fills ic_code first and then presses next, the order a user would follow.
     */
    private static void enter(InputVerifyCodeAct act, String code) {
        ((EditText) act.findViewById(R.id.ic_code)).setText(code);
        act.findViewById(R.id.ic_next).performClick();
    }

    @Test
    public void payPasswordSetAfterVerifyCode() {
        Account account = server.addUser("12345678901", true, null, 0);
        loginAs(account);
        InputVerifyCodeAct verify = start(InputVerifyCodeAct.class);
        // The mobile 12345678901 is masked to its first three and last four digits with four stars
        // between: 123****8901.
        assertEquals("请输入手机123****8901收到的短信验证码", text(verify, R.id.ic_mobile));
        verify.findViewById(R.id.ic_get_code).performClick();
        // The voice code button opens a confirm dialog, and the toast is expected only after that
        // dialog's confirm button is pressed.
        verify.findViewById(R.id.ic_voice_verify_code).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        voice.findViewById(R.id.voice_verify_code_confirm).performClick();
        assertEquals("语音验证码已发送，请注意接听来电", lastToast());
        // lastCode returns the code the server issued for this mobile, so the entry matches
        // whatever was sent.
        enter(verify, server.lastCode(account.mobile));
        assertEquals(SettingsPayPwdAct.class.getName(), last().getComponent().getClassName());
        assertTrue(verify.isFinishing());

        SettingsPayPwdAct pay = start(SettingsPayPwdAct.class);
        PayPwdView pwd = (PayPwdView) pay.findViewById(R.id.spp_pwd);
        // Each setText on PayPwdView counts as one whole entry: a first six-digit entry switches
        // the prompt to the repeat request, and an equal second entry submits.
        pwd.setText("135790");
        assertEquals("请再次输入支付密码", text(pay, R.id.spp_show_text));
        pwd.setText("135790");
        assertEquals("135790", account.payPassword);
        assertEquals(1, UserSession.getInstance().getUser().isPayPassword);
        assertEquals("支付密码设置成功", lastToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payPasswordNeedsSixDigitsTwiceTheSame() {
        Account account = server.addUser("13900000041", true, null, 0);
        loginAs(account);
        SettingsPayPwdAct pay = start(SettingsPayPwdAct.class);
        PayPwdView pwd = (PayPwdView) pay.findViewById(R.id.spp_pwd);
        // Five digits are refused, and the prompt stays at the first-entry request.
        pwd.setText("12345");
        assertEquals("请设置6位数字支付密码", text(pay, R.id.spp_show_text));
        pwd.setText("111111");
        // An unequal second entry clears the view and returns to the first-entry prompt, with
        // nothing sent to the server.
        pwd.setText("222222");
        assertEquals("两次输入的支付密码不一致，请重新设置", lastToast());
        assertEquals("请设置6位数字支付密码", text(pay, R.id.spp_show_text));
        assertEquals("", pwd.getText().toString());
        assertNull(account.payPassword);
        // after a mismatch the next entry is a new first one
        pwd.setText("333333");
        pwd.setText("333333");
        assertEquals("333333", account.payPassword);
    }

    /** A refused or unanswered pay password request marks nothing and ends in a toast. */
    @Test
    public void payPasswordRequestsFailing() {
        Account account = server.addUser("13900000043", true, null, 0);
        loginAs(account);
        // Replacing the session id with one the server does not know gets the request refused; the
        // session must then be logged out with isPayPassword left at 0.
        UserSession.getInstance().getUser().sessionId = "ended";
        PayPwdView pwd = (PayPwdView) start(SettingsPayPwdAct.class).findViewById(R.id.spp_pwd);
        pwd.setText("135790");
        pwd.setText("135790");
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(0, UserSession.getInstance().getUser().isPayPassword);

        loginAs(account);
        // After this hook, every use of the computation scheduler goes to clock, so its timers
        // fire only when the test advances it.
        final TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        // With no server in environment 2, both requests below stay unanswered until the clock is
        // moved.
        ApiHost.environment = 2; // no server there
        pwd = (PayPwdView) start(SettingsPayPwdAct.class).findViewById(R.id.spp_pwd);
        pwd.setText("135790");
        pwd.setText("135790");
        ((EditText) start(CheckPayPwdAct.class).findViewById(R.id.check_pay_pwd_view)).setText("135790");
        // Toasts from before the clock moves are cleared, so the count below holds only what the
        // minute produced: one failure toast per request, 2 in all.
        ShadowToast.reset();
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("网络请求失败，请稍后重试", lastToast());
        assertEquals(0, UserSession.getInstance().getUser().isPayPassword);
    }

    @Test
    public void verifyCodeBlankIgnoredWrongRefused() {
        loginAs(server.addUser("13900000042", true, null, 0));
        InputVerifyCodeAct blank = start(InputVerifyCodeAct.class);
        blank.findViewById(R.id.ic_get_code).performClick();
        enter(blank, "   ");
        // A code of three spaces is treated as no entry, so neither an error toast nor a new
        // screen follows.
        assertNull(lastToast());
        assertNull(last());
        assertFalse(blank.isFinishing());
        InputVerifyCodeAct wrong = start(InputVerifyCodeAct.class);
        // This screen never asked for a code, so 99999 can match nothing the server issued.
        enter(wrong, "99999");
        assertEquals("验证码错误", lastToast());
        assertNull(last());
        assertFalse(wrong.isFinishing());
    }
}
