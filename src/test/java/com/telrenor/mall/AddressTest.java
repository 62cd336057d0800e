/*
 * Drives the address list and the add/edit form with Robolectric against the test server, whose
 * Account data the tests both seed and inspect after each save. The helpers seed addresses into
 * Account.addresses, lay out a RecyclerView so its view holders exist, click children of the
 * latest bottom item dialog, and fill the form's three text fields. The list starts
 * HandlerAddressAct with a flag extra of 20 for adding. The form answers with 20 after an add, 21
 * after an edit and 22 after a delete. The list learns of a change only when the test passes that
 * result back through receiveResult, so the order start, save, receiveResult matters.
 */
package com.telrenor.mall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenor.mall.act.setting.AddressListAct;
import com.telrenor.mall.act.setting.HandlerAddressAct;
import com.telrenor.mall.dialog.BottomBtnItemDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Addresses (AddressListAct, HandlerAddressAct with CityPicker) and the form rules.
 */
public class AddressTest extends ShopTestCase {

    /**
     * Appends to a.addresses, so list positions follow call order. The returned object is the one
     * the server holds and changes, which is why later asserts on it see what the app saved.
     */
    private static Account.Address address(Account a, int id, int isDefault) {
        Account.Address d = new Account.Address();
        d.id = id;
        d.province = "北京市";
        d.city = "北京市";
        d.district = "东城区";
        d.detail = "长安街" + id + "号";
        d.username = "张三";
        d.mobile = "13900000000";
        d.isDefault = isDefault;
        a.addresses.add(d);
        return d;
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out. The fixed 1080 by 3000
     * size is meant to fit the few rows these tests use, so the holder lookup finds them.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Clicks item n (from 1) of the latest BottomBtnItemDialog. */
    private static void pick(int n) {
        // Reads the dialog afresh on each call, because every picker step shows a new dialog and
        // only the latest one is clicked.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        items.getChildAt(n - 1).performClick();
    }

    private static void fill(HandlerAddressAct h, String person, String mobile, String detail) {
        ((EditText) h.findViewById(R.id.address_person)).setText(person);
        ((EditText) h.findViewById(R.id.address_mobile)).setText(mobile);
        ((EditText) h.findViewById(R.id.address_detail)).setText(detail);
    }

    @Test
    public void listSetDefaultAddEditDelete() {
        Account a = server.addUser("13900000015", true, null, 0);
        Account.Address first = address(a, 901, 1), second = address(a, 902, 0);
        loginAs(a);
        AddressListAct list = start(AddressListAct.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.address_list_recycler);
        // Row 1 is the second seeded address, 902. Its city text joins province, city and district
        // with spaces, then appends the detail directly.
        assertEquals("北京市 北京市 东城区长安街902号",
                ((TextView) row(rv, 1).findViewById(R.id.ra_item_city)).getText().toString());
        // Making 902 the default clears the flag on 901, so only one address stays default.
        row(rv, 1).findViewById(R.id.ra_item_select).performClick();
        assertEquals(0, first.isDefault);
        assertEquals(1, second.isDefault);

        // add: the city from the picker's three steps
        list.findViewById(R.id.address_list_add).performClick();
        // Flag 20 opens the form in add mode, and a successful save returns the same code 20.
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(20, add.getIntExtra("flag", 0));
        HandlerAddressAct h = Robolectric.buildActivity(HandlerAddressAct.class, add).setup().get();
        fill(h, "李四", "13800000001", "科技园1号");
        h.findViewById(R.id.address_city).performClick();
        // The picker shows one dialog per level, so three picks set province, city and district in
        // turn.
        pick(3);
        pick(2);
        pick(2);
        assertEquals("广东省 深圳市 南山区", ((TextView) h.findViewById(R.id.address_city)).getText().toString());
        h.findViewById(R.id.address_save).performClick();
        assertEquals(20, shadowOf(h).getResultCode());
        assertTrue(h.isFinishing());
        // The new address is appended after the two seeded ones, at index 2.
        Account.Address added = a.addresses.get(2);
        assertEquals("广东省/深圳市/南山区/科技园1号/李四/13800000001", added.province + "/" + added.city + "/"
                + added.district + "/" + added.detail + "/" + added.username + "/" + added.mobile);
        // The list reloads only when handed the form's result; without this call the adapter would
        // still count 2.
        shadowOf(list).receiveResult(add, 20, shadowOf(h).getResultIntent());
        assertEquals(3, rv.getAdapter().getItemCount());

        // edit the new one: the form comes filled
        row(rv, 2).findViewById(R.id.ra_item_edit).performClick();
        // An edit click starts the form with the existing address, so it opens filled in and shows
        // the delete row that add mode hides.
        Intent edit = shadowOf(list).getNextStartedActivity();
        h = Robolectric.buildActivity(HandlerAddressAct.class, edit).setup().get();
        assertEquals("李四", ((EditText) h.findViewById(R.id.address_person)).getText().toString());
        assertEquals(View.VISIBLE, h.findViewById(R.id.address_delete_con).getVisibility());
        ((EditText) h.findViewById(R.id.address_detail)).setText("科技园2号");
        h.findViewById(R.id.address_save).performClick();
        // Code 21 marks an edit; changing only the detail leaves the city from the earlier pick
        // untouched.
        assertEquals(21, shadowOf(h).getResultCode());
        assertEquals("科技园2号", added.detail);
        assertEquals("深圳市", added.city);

        // delete after the confirm dialog
        h = Robolectric.buildActivity(HandlerAddressAct.class, edit).setup().get();
        // Delete asks first. The right-hand dialog button confirms, which returns 22 and brings
        // the server list back to two.
        h.findViewById(R.id.address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_btn).performClick();
        assertEquals(22, shadowOf(h).getResultCode());
        assertEquals(2, a.addresses.size());
        shadowOf(list).receiveResult(edit, 22, shadowOf(h).getResultIntent());
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void addressWithoutDistrictSaves() {
        Account a = server.addUser("13900000017", true, null, 0);
        Account.Address d = address(a, 903, 1);
        // An empty district must not block saving; after the edit is saved, the district is still
        // empty.
        d.district = "";
        loginAs(a);
        AddressListAct list = start(AddressListAct.class);
        row((RecyclerView) list.findViewById(R.id.address_list_recycler), 0).findViewById(R.id.ra_item_edit).performClick();
        HandlerAddressAct h = Robolectric.buildActivity(HandlerAddressAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        h.findViewById(R.id.address_save).performClick();
        assertEquals(21, shadowOf(h).getResultCode());
        assertEquals("北京市/北京市/", d.province + "/" + d.city + "/" + d.district);
    }

    /** The item dialog shown a second time has the same rows: the title, then one per item. */
    @Test
    public void itemDialogShownAgainKeepsItsRows() {
        // Flag 20 only gives the dialog a host activity in add mode.
        HandlerAddressAct h = Robolectric.buildActivity(HandlerAddressAct.class, new Intent().putExtra("flag", 20)).setup().get();
        BottomBtnItemDialog dialog = new BottomBtnItemDialog(h).build()
                .addItem("北京市", null, null, "所在地区").addItem("上海市", null, null, "所在地区");
        dialog.show();
        dialog.dismiss();
        // Showing the dialog again must not append its rows a second time: 3 children is the title
        // plus two items.
        dialog.show();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        assertEquals(3, items.getChildCount());
        assertEquals("所在地区", ((TextView) items.getChildAt(0)).getText().toString());
    }

    @Test
    public void formRulesToastFirstFault() {
        loginAs(server.addUser("13900000016", true, null, 0));
        // Columns are person, mobile, city text, detail and expected toast. Each row breaks one
        // rule, in the order the form checks them, so the toast names the first fault; for
        // example, the third mobile has 10 digits.
        String[][] cases = {
                {"", "13800000001", "北京市 北京市 东城区", "1号", "请填写收货人姓名"},
                {"王五", "", "北京市 北京市 东城区", "1号", "请填写手机号码"},
                {"王五", "1380000000", "北京市 北京市 东城区", "1号", "请输入正确的11位手机号码"},
                {"王五", "13800000001", "", "1号", "请选择所在地区"},
                {"王五", "13800000001", "北京市 北京市 东城区", "", "请填写详细地址"}};
        Intent intent = new Intent().putExtra("flag", 20);
        for (String[] c : cases) {
            // A fresh activity per case keeps one case's text from leaking into the next.
            HandlerAddressAct h = Robolectric.buildActivity(HandlerAddressAct.class, intent).setup().get();
            fill(h, c[0], c[1], c[3]);
            ((TextView) h.findViewById(R.id.address_city)).setText(c[2]);
            h.findViewById(R.id.address_save).performClick();
            assertEquals(c[4], lastToast());
            assertFalse(h.isFinishing());
        }
        // No rejected case reached the server.
        assertEquals(0, server.user("13900000016").addresses.size());
        // no mode flag: the screen closes at once
        assertTrue(start(HandlerAddressAct.class).isFinishing());
    }
}
