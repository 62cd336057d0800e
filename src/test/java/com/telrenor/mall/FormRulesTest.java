/*
 * Checks that the login, register, reset-password and WeChat-bind screens refuse bad mobile, code
 * and password input with a toast and send nothing to the server. Before each test, the RxJava
 * computation scheduler is replaced by a TestScheduler. click() resets the toasts, clicks, then
 * advances that clock one second, so consecutive clicks on throttled buttons are all delivered.
 * The constants are the expected toast texts.
 */
package com.telrenor.mall;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telrenor.mall.act.login.LoginAct;
import com.telrenor.mall.act.login.RegisterAct;
import com.telrenor.mall.act.login.ResetPasswordAct;
import com.telrenor.mall.act.login.WxBindMobileAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The login screens' form checks (ValidateUtil: an 11-character mobile, a 4-20 character password;
 * a 4-character code; equal password entries): the first failing check toasts and nothing is sent.
 */
public class FormRulesTest extends ShopTestCase {
    private static final String MOBILE = "请输入正确的11位手机号码";
    private static final String CODE = "请输入4位验证码";
    private static final String PSW = "密码长度为4-20位";
    /**
     * JUnit makes a new instance per test, so each test's clock starts at zero.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void throttleClock() {
        // the buttons' throttleFirst(1 s) runs on this clock, so a second click can pass
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
    }

    private static TextView field(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    private static TextView field(Activity act, int id) {
        return (TextView) act.findViewById(id);
    }

    /** Clicks and returns the toast it showed (null if none). */
    private String click(Activity act, int id) {
        // Resetting first means a toast from an earlier click is never returned, and null means
        // this click showed none.
        ShadowToast.reset();
        act.findViewById(id).performClick();
        // Moving past the one-second throttle window lets the next click through.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksMobileThenCode() {
        LoginAct act = start(LoginAct.class);
        // A 10-digit mobile fails the 11-character check for both the code button and submit.
        field(act, R.id.login_mobile).setText("1390000100");
        assertEquals(MOBILE, click(act, R.id.login_get_code));
        field(act, R.id.login_code).setText("1234");
        // The code is valid but the mobile is still short, so the mobile toast comes first.
        assertEquals(MOBILE, click(act, R.id.login_submit));
        field(act, R.id.login_mobile).setText("13900001001");
        field(act, R.id.login_code).setText("123");
        // Now the mobile passes and the 3-digit code fails.
        assertEquals(CODE, click(act, R.id.login_submit));
        // No code was ever sent to the short number.
        assertNull(server.lastCode("1390000100"));
    }

    @Test
    public void registerEnablesSubmitWithBothFieldsThenChecks() {
        RegisterAct act = start(RegisterAct.class);
        View submit = act.findViewById(R.id.register_submit);
        // Submit becomes clickable once both fields hold text, whatever it is: here a 10-digit
        // mobile and a 5-digit code.
        assertFalse(submit.isClickable());
        field(act, R.id.text_ed).setText("1390000100");
        assertFalse(submit.isClickable());
        field(act, R.id.ver_ed).setText("12345");
        assertTrue(submit.isClickable());
        assertEquals(MOBILE, click(act, R.id.get_ver_code_btn));
        assertEquals(MOBILE, click(act, R.id.register_submit));
        field(act, R.id.text_ed).setText("13900001002");
        assertEquals(CODE, click(act, R.id.register_submit));
        // The rejected submit created no account.
        assertNull(server.user("13900001002"));
    }

    @Test
    public void resetChecksMobileCodeLengthAndEquality() {
        // Before any login the screen has no valid mobile, so asking for a code fails the mobile
        // check.
        assertEquals(MOBILE, click(start(ResetPasswordAct.class), R.id.get_ver_code_btn));
        loginAs(server.addUser("13900001003", true, null, 0));
        ResetPasswordAct act = start(ResetPasswordAct.class);
        // Both password rows use the same psw_ed id, so each field is looked up inside its own
        // layout.
        TextView psw = field(act.findViewById(R.id.reset_psw_ed_layout), R.id.psw_ed);
        TextView again = field(act.findViewById(R.id.reset_psw_again_ed_layout), R.id.psw_ed);
        field(act, R.id.ver_ed).setText("123");
        psw.setText("abcd");
        again.setText("abcd");
        // The code is checked before the password length.
        assertEquals(CODE, click(act, R.id.reset_psw_submit));
        field(act, R.id.ver_ed).setText("1234");
        psw.setText("abc");
        // 3 and 21 characters fail the length check; exactly 20 passes.
        assertEquals(PSW, click(act, R.id.reset_psw_submit));
        psw.setText("abcdefghij0123456789x");
        assertEquals(PSW, click(act, R.id.reset_psw_submit));
        psw.setText("abcdefghij0123456789");
        // A valid 20-character password with a different confirmation fails the equality check.
        assertEquals("两次输入的密码不一致", click(act, R.id.reset_psw_submit));
        // The spaced copy passes equality, so the comparison ignores surrounding spaces, and the
        // next toast is the code error.
        again.setText(" abcdefghij0123456789 ");
        assertEquals("验证码错误", click(act, R.id.reset_psw_submit));
    }

    @Test
    public void wechatBindChecksMobileForCodeBindAndVoice() {
        WxBindMobileAct act = start(WxBindMobileAct.class);
        // A 9-digit mobile: all three buttons refuse it, and the voice-code button opens no
        // dialog.
        field(act, R.id.wx_bind_mobile).setText("139000010");
        field(act, R.id.wx_bind_mobile_code).setText("1234");
        assertEquals(MOBILE, click(act, R.id.wx_bind_mobile_get_code));
        assertEquals(MOBILE, click(act, R.id.wx_bind_mobile_now));
        assertEquals(MOBILE, click(act, R.id.wx_bind_mobile_voice_code));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.lastCode("139000010"));
    }
}
