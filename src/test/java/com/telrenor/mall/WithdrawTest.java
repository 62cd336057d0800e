/*
 * Drives the withdraw flow against the server and session that ShopTestCase provides.
 * WithdrawHelper starts WalletWithdrawAct, and its submit starts CheckPayPwdAct. The pay-password
 * result, fed back into WalletWithdrawAct, makes the withdrawal on the server and reports it
 * through the React callbacks. Nothing chains the screens automatically: each step takes the next
 * started intent from the previous activity's shadow and builds or feeds the following activity by
 * hand, so these calls must stay in order. Every test logs an account in first, because the
 * screens read the user from UserSession.
 */
package com.telrenor.mall;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.telrenor.mall.act.setting.BankCardListAct;
import com.telrenor.mall.act.setting.CheckPayPwdAct;
import com.telrenor.mall.act.setting.InputVerifyCodeAct;
import com.telrenor.mall.act.wallet.WalletWithdrawAct;
import com.telrenor.mall.act.wallet.WalletWithdrawSuccessAct;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.model.User;
import com.telrenor.mall.react.helper.WithdrawHelper;
import com.telrenor.mall.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdraw (WithdrawHelper -> WalletWithdrawAct -> CheckPayPwdAct -> server), the amount
 * filter and the limits.
 */
public class WithdrawTest extends ShopTestCase {

    /**
     * Adds a server account with the given balance and exactly one bank card, id 8001. The
     * withdraw test later expects that id on the recorded withdrawal, and expects the card
     * number's ending, 123, in the card info text.
     */
    private static Account shopkeeper(String mobile, double balance) {
        Account a = server.addUser(mobile, true, null, balance);
        Account.Card c = new Account.Card();
        c.id = 8001;
        c.ownerName = "张三";
        c.cardNum = "6222021234567890123";
        c.bankName = "中国工商银行";
        a.cards.add(c);
        return a;
    }

    /**
     * Returns a callback that appends the name followed by its argument list. This lets one list
     * record which of success or fail fired, and in what order: success invoked with "0.00" and
     * "50.00" adds "success[0.00, 50.00]".
     */
    private static Callback record(final List<Object> calls, final String name) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                calls.add(name + Arrays.asList(args));
            }
        };
    }

    private static TextView view(Activity act, int id) {
        return (TextView) act.findViewById(id);
    }

    @Test
    public void withdrawFromReactEntry() {
        Account a = shopkeeper("13900000021", 50);
        // Verify flag "1" with a pay password lets WithdrawHelper open the withdraw screen;
        // ReactCallsTest routes other flag values to other screens.
        a.verifyFlag = "1";
        a.payPassword = "123456";
        loginAs(a);
        List<Object> calls = new ArrayList<Object>();
        // WithdrawHelper needs a started activity as host, and the screen it opens is read back
        // from that host's next started intent.
        Activity host = start(WalletWithdrawSuccessAct.class);
        WithdrawHelper.withdraw(host, record(calls, "success"), record(calls, "fail"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        WalletWithdrawAct w = Robolectric.buildActivity(WalletWithdrawAct.class, intent).setup().get();
        assertEquals("中国工商银行", view(w, R.id.wallet_withdraw_name).getText().toString());
        assertEquals("尾号123储蓄卡", view(w, R.id.wallet_withdraw_info).getText().toString());
        assertTrue(view(w, R.id.wallet_withdraw_amount).getText().toString().contains("50.00"));
        // Submit stays unclickable while the amount is empty; typing 50, the whole balance, makes
        // it clickable.
        assertFalse(view(w, R.id.wallet_withdraw_submit).isClickable());
        view(w, R.id.wallet_withdraw_amount_ed).setText("50");
        assertTrue(view(w, R.id.wallet_withdraw_submit).isClickable());
        view(w, R.id.wallet_withdraw_submit).performClick();

        Intent check = shadowOf(w).getNextStartedActivity();
        // The amount travels as the string form of a double, so a typed "50" arrives as "50.0".
        assertEquals("50.0", check.getStringExtra("amount"));
        CheckPayPwdAct c = Robolectric.buildActivity(CheckPayPwdAct.class, check).setup().get();
        EditText pwd = (EditText) c.findViewById(R.id.check_pay_pwd_view);
        // Setting the text alone triggers the check. A wrong entry toasts, clears the field and
        // keeps the screen open, while the right one finishes it with RESULT_OK.
        pwd.setText("000000");
        assertEquals("支付密码错误", lastToast());
        assertEquals("", pwd.getText().toString());
        assertFalse(c.isFinishing());
        pwd.setText("123456");
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());

        // The result is handed back with the same intent that started CheckPayPwdAct; only after
        // this does the withdrawal reach the server.
        shadowOf(w).receiveResult(check, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // Balance 50 minus 50 leaves 0 on the server and "0.00" in the session. Success receives
        // the new balance and the amount, both with two decimals.
        assertEquals(0, a.balance, 0);
        assertEquals(8001, a.withdrawals.get(0).bankCardId);
        assertEquals(Arrays.<Object>asList("success[0.00, 50.00]"), calls);
        assertEquals("0.00", UserSession.getInstance().getUser().balanceAmount);
        assertEquals(WalletWithdrawSuccessAct.class.getName(),
                shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // The withdraw screen finishes with the withdrawn amount, 50, as its result code.
        assertEquals(50, shadowOf(w).getResultCode());
        assertTrue(w.isFinishing());
    }

    @Test
    public void noCardOffersAddCardDialog() {
        loginAs(server.addUser("13900000022", true, null, 100));
        WalletWithdrawAct w = start(WalletWithdrawAct.class);
        // This account has no card, so 60 (below the balance of 100) still leaves submit disabled,
        // and a dialog offers to add a card.
        view(w, R.id.wallet_withdraw_amount_ed).setText("60");
        assertFalse(view(w, R.id.wallet_withdraw_submit).isClickable());
        assertEquals("您还没有添加银行卡，请先添加银行卡",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content)).getText().toString());
        // The right button opens BankCardListAct for a result. A returned card fills the bank name
        // and enables submit, since an amount is already entered.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_btn).performClick();
        Intent choose = shadowOf(w).getNextStartedActivity();
        assertEquals(BankCardListAct.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("isForResult", false));
        BankCard card = new BankCard();
        card.bankName = "招商银行";
        shadowOf(w).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("bankCard", card));
        assertEquals("招商银行", view(w, R.id.wallet_withdraw_name).getText().toString());
        assertTrue(view(w, R.id.wallet_withdraw_submit).isClickable());
    }

    /** The amount field's filter, and each limit checked before the pay password. */
    @Test
    public void amountFilterAndLimits() {
        loginAs(shopkeeper("13900000023", 100));
        User user = UserSession.getInstance().getUser();
        // The session user's balance and pay-password flag are set directly, because the limits
        // below are checked against these values.
        user.balanceAmount = "100";
        user.isPayPassword = 1;
        WalletWithdrawAct w = start(WalletWithdrawAct.class);
        EditText ed = (EditText) w.findViewById(R.id.wallet_withdraw_amount_ed);
        // The filter turns a leading dot into "0.", refuses a third decimal so "0.512" stays
        // "0.51", and refuses a lone "0".
        ed.setText(".");
        assertEquals("0.", ed.getText().toString());
        ed.append("5");
        ed.append("1");
        ed.append("2");
        assertEquals("0.51", ed.getText().toString());
        ed.setText("0");
        assertEquals("", ed.getText().toString());

        // Three cases in order: under the 50 minimum, one cent over the balance of 100, and a
        // valid 60. Each uses a fresh screen so no earlier started intent is read.
        String[] amounts = {"49.99", "100.01", "60"};
        String[] toasts = {"单笔提现金额不能低于50元", "提现金额不能超过可提现金额", null};
        for (int i = 0; i < amounts.length; i++) {
            // Only the last case clears the pay-password flag. The blocked cases toast and start
            // nothing, while the valid amount goes to InputVerifyCodeAct.
            user.isPayPassword = i < 2 ? 1 : 0;
            w = start(WalletWithdrawAct.class);
            view(w, R.id.wallet_withdraw_amount_ed).setText(amounts[i]);
            view(w, R.id.wallet_withdraw_submit).performClick();
            Intent next = shadowOf(w).getNextStartedActivity();
            if (toasts[i] != null) {
                assertEquals(toasts[i], lastToast());
                assertEquals(null, next);
            } else {
                // no pay password yet: set one first
                assertEquals(InputVerifyCodeAct.class.getName(), next.getComponent().getClassName());
            }
        }
    }
}
