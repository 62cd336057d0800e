/*
 * Exercises the bank card list's paging, swipe-to-delete and choose-for-result, and the add flow
 * from AddBankAct, by camera or typed number, to AddBankInfoAct, against the test server's
 * Account.cards. addCards seeds cards. laidOut, scrollToEnd and row force layout so the list's
 * end-of-scroll paging and its view holders behave as they would on screen. touch feeds raw
 * MotionEvents to SwipeView. Results travel back only through receiveResult calls the test makes
 * itself, with code 10 for an added card.
 */
package com.telrenor.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.telrenor.mall.act.setting.AddBankAct;
import com.telrenor.mall.act.setting.AddBankInfoAct;
import com.telrenor.mall.act.setting.BankCardListAct;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.widget.SwipeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank cards (BankCardListAct paging, choose, swipe to delete; AddBankAct -> AddBankInfoAct).
 */
public class BankCardTest extends ShopTestCase {
    /**
     * Indexed by card parity: even indices get the first bank and odd ones the second, so card
     * 7002 (i = 2) gets the first.
     */
    private static final String[] BANKS = {"中国工商银行", "中国建设银行"};

    /**
     * Ids run 7000 + i and numbers end in 1000 + i, so ranges such as [0,12) then [12,22) never
     * repeat an id.
     */
    private static void addCards(Account a, int from, int to) {
        for (int i = from; i < to; i++) {
            Account.Card c = new Account.Card();
            c.id = 7000 + i;
            c.ownerName = "张三";
            c.cardNum = "62220212345678" + (1000 + i);
            c.bankName = BANKS[i % 2];
            a.cards.add(c);
        }
    }

    /** Lays the list out with its last row in view, as after a scroll to the end. */
    private static RecyclerView laidOut(RecyclerView rv) {
        // Scrolls before measuring so the layout places the last row on screen.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Calls the list's onScrollStateChanged hook with IDLE straight after laying out at the
        // end, which is the point where paging decides whether to load more.
        laidOut(rv).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Repeats the scroll and layout after laidOut has moved the list to its end, so the holder for
     * pos exists when it is looked up.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        laidOut(rv).scrollToPosition(pos);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void touch(View v, int action, float x) {
        // Meta state is 0 and y is fixed at 50; only x varies, so each gesture is purely
        // horizontal.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pagesSwipeDeleteAndChoose() {
        Account a = server.addUser("13900000016", true, null, 0);
        addCards(a, 0, 12);
        loginAs(a);
        BankCardListAct list = Robolectric.buildActivity(BankCardListAct.class,
                new Intent().putExtra("isForResult", true)).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.bank_card_list_recycler);
        // The first page holds 10 of the 12 cards.
        assertEquals(10, rv.getAdapter().getItemCount());
        // a full page lets the next one load and adds it; a short page stops the paging
        scrollToEnd(rv);
        // A full page of 10 lets the next page load, adding 2 for 12. That page was short, so the
        // 10 cards added next do not appear on the following scroll.
        assertEquals(12, rv.getAdapter().getItemCount());
        addCards(a, 12, 22);
        scrollToEnd(rv);
        assertEquals(12, rv.getAdapter().getItemCount());

        // swipe row 1 open, then its delete button; the first page replaces the list
        SwipeView swipe = (SwipeView) row(rv, 1).findViewById(R.id.bank_card_item_swipe_view);
        // Drags left from x 900 to 500 in two moves, then lifts. idle() lets the swipe settle, so
        // getCurrentScreen reports 1, the opened side holding the delete button.
        touch(swipe, MotionEvent.ACTION_DOWN, 900);
        touch(swipe, MotionEvent.ACTION_MOVE, 700);
        touch(swipe, MotionEvent.ACTION_MOVE, 500);
        touch(swipe, MotionEvent.ACTION_UP, 500);
        idle();
        assertEquals(1, swipe.getCurrentScreen());
        row(rv, 1).findViewById(R.id.bank_card_item_del).performClick();
        // Deleting row 1 (7001) leaves 21 cards, with 7002 moving to index 1, and the list reloads
        // only its first page of 10.
        assertEquals(21, a.cards.size());
        assertEquals(7002, a.cards.get(1).id);
        assertEquals(10, rv.getAdapter().getItemCount());

        // tap a card: it goes back to the caller
        row(rv, 1).findViewById(R.id.bank_card_item_layout).performClick();
        // isForResult makes a tap return the card in the result; 7002 has an even index, so it
        // gets the first bank.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        BankCard chosen = (BankCard) shadowOf(list).getResultIntent().getSerializableExtra("bankCard");
        assertEquals(7002, chosen.id);
        assertEquals("中国工商银行", chosen.bankName);
        assertTrue(list.isFinishing());
    }

    @Test
    public void addByCameraThenBankInfo() {
        Account a = server.addUser("13900000017", true, null, 0);
        loginAs(a);
        // Granting the camera permission lets the add screen start the camera activity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BankCardListAct list = start(BankCardListAct.class);
        list.findViewById(R.id.bank_card_list_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddBankAct add = Robolectric.buildActivity(AddBankAct.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.add_bank_person)).setText("李四");

        // the camera stand-in's picture goes to the recogniser, which reads no number and no bank
        add.findViewById(R.id.add_bank_camera).performClick();
        Intent camIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camIntent.getComponent().getClassName());
        Activity cam = Robolectric.buildActivity(CameraActivity.class, camIntent).setup().get();
        // The camera's result is forwarded by hand; no toast appears even though the recogniser
        // finds nothing.
        shadowOf(add).receiveResult(camIntent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        assertEquals(null, lastToast());

        // typed by hand: fewer than 11 digits is refused
        EditText num = (EditText) add.findViewById(R.id.add_bank_num);
        TextView submit = (TextView) add.findViewById(R.id.add_bank_submit);
        // Ten digits: submit stays enabled, and the length check runs only on click.
        num.setText("6222021234");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("请输入正确的银行卡号", lastToast());
        assertEquals(null, shadowOf(add).getNextStartedActivity());
        num.setText("62220212345678901");
        // The field groups the digits in fours, so 17 digits show as five groups, while
        // card.cardNum below carries the digits only.
        assertEquals("6222 0212 3456 7890 1", num.getText().toString());
        submit.performClick();
        Intent infoIntent = shadowOf(add).getNextStartedActivity();
        BankCard card = (BankCard) infoIntent.getSerializableExtra("bankCard");
        assertEquals("62220212345678901", card.cardNum);
        // No bank was recognised, so the bank name travels as an empty string.
        assertEquals("", card.bankName);

        // an empty bank is no bank: the row asks for one and submit sends nothing
        AddBankInfoAct info = Robolectric.buildActivity(AddBankInfoAct.class, infoIntent).setup().get();
        // The bank row is a compound widget; its right-hand text is found by the shared
        // widget_itlr_right id.
        TextView bankRow = (TextView) info.findViewById(R.id.add_bank_info_bank).findViewById(R.id.widget_itlr_right);
        assertEquals("请选择开户银行", bankRow.getText().toString());
        info.findViewById(R.id.add_bank_info_submit).performClick();
        assertEquals("请选择开户银行", lastToast());
        assertEquals(0, a.cards.size());

        // the bank is picked from the server's list
        info.findViewById(R.id.add_bank_info_bank).performClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        // The second child of the dialog's content picks the bank asserted below.
        items.getChildAt(1).performClick();
        info.findViewById(R.id.add_bank_info_submit).performClick();
        assertEquals(1, a.cards.size());
        assertEquals("李四/62220212345678901/中国建设银行",
                a.cards.get(0).ownerName + "/" + a.cards.get(0).cardNum + "/" + a.cards.get(0).bankName);
        assertEquals(10, shadowOf(info).getResultCode());
        // The full card number must not appear in the app's log.
        assertFalse(appLog().contains("62220212345678901"));
        assertTrue(info.isFinishing());

        // Each screen passes code 10 on to its caller and closes, from info to add to list. The
        // list was not opened for a result, so it stays open and shows the one new card.
        shadowOf(add).receiveResult(infoIntent, 10, null);
        assertEquals(10, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(addIntent, 10, null);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.bank_card_list_recycler);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertFalse(list.isFinishing());
    }
}
