/*
 * Covers real-name verification. IdCardOCRAct takes front and back pictures through the OCR camera
 * activity and uploads them, then passes their names to InfoAuthAct. InfoAuthAct checks the name
 * and number, submits them, and shows a state chosen by the account's verifyFlag. The tests drive
 * the camera activity themselves and forward its result to the OCR screen. They then read the
 * Account fields on the test server to see what was submitted.
 */
package com.telrenor.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.telrenor.mall.act.setting.IdCardOCRAct;
import com.telrenor.mall.act.setting.InfoAuthAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Identity verification (IdCardOCRAct -> InfoAuthAct), InfoAuthAct's rules and its
 * verifyFlag states.
 */
public class IdentityTest extends ShopTestCase {

    /**
     * Each row is a compound widget whose EditText has the shared id widget_te_edit, so the lookup
     * goes through the row.
     */
    private static void type(Activity act, int row, String text) {
        ((EditText) act.findViewById(row).findViewById(R.id.widget_te_edit)).setText(text);
    }

    /** Takes a picture with the camera stand-in for the side tapped and hands it back. */
    private static void shoot(IdCardOCRAct ocr, int side) {
        // The click starts the camera. Its result comes from setting the camera activity up and
        // handing its code and intent back to the OCR screen.
        ocr.findViewById(side).performClick();
        Intent camIntent = shadowOf(ocr).getNextStartedActivity();
        Activity cam = Robolectric.buildActivity(CameraActivity.class, camIntent).setup().get();
        shadowOf(ocr).receiveResult(camIntent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
    }

    @Test
    public void picturesUploadThenSubmitIsPending() {
        Account a = server.addUser("13900000017", true, null, 0);
        loginAs(a);
        IdCardOCRAct ocr = start(IdCardOCRAct.class);
        shoot(ocr, R.id.id_card_front_img);
        assertEquals("身份证照片上传成功", lastToast());
        // With only the front uploaded, submit stays unclickable; the back enables it.
        assertFalse(ocr.findViewById(R.id.id_card_ocr_submit).isClickable());
        shoot(ocr, R.id.id_card_back_img);
        assertTrue(ocr.findViewById(R.id.id_card_ocr_submit).isClickable());
        ocr.findViewById(R.id.id_card_ocr_submit).performClick();
        Intent authIntent = shadowOf(ocr).getNextStartedActivity();
        String front = authIntent.getStringExtra("idCardFront"), back = authIntent.getStringExtra("idCardBack");
        // Both extras are uploaded picture names ending in .jpg and differ per side.
        assertTrue(front.endsWith(".jpg") && back.endsWith(".jpg") && !front.equals(back));

        // the recogniser read nothing, so the name and number are typed
        InfoAuthAct auth = Robolectric.buildActivity(InfoAuthAct.class, authIntent).setup().get();
        type(auth, R.id.info_auth_name, "王小明");
        type(auth, R.id.info_auth_id_card, "11010119900101123X");
        auth.findViewById(R.id.info_auth_submit).performClick();
        // Submitting sets verifyFlag to "2", the pending state, whose hint is checked below.
        assertEquals("2", a.verifyFlag);
        assertEquals("王小明/11010119900101123X/" + front + "/" + back,
                a.realName + "/" + a.idCard + "/" + a.cardFront + "/" + a.cardBack);
        assertEquals("实名认证信息审核中，请耐心等待", ((TextView) auth.findViewById(R.id.inf_auth_hint)).getText().toString());
        // neither the card's number nor its pictures are logged
        assertFalse(appLog().contains("11010119900101123X") || appLog().contains("imgData"));
        // back through the toolbar's arrow
        ViewGroup bar = (ViewGroup) auth.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is its ImageButton child; clicking it leaves the screen
        // with RESULT_OK.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // The OCR screen closes once handed that OK.
        shadowOf(ocr).receiveResult(authIntent, Activity.RESULT_OK, null);
        assertTrue(ocr.isFinishing());
    }

    @Test
    public void submitRulesToastFirstFault() {
        Account a = server.addUser("13900000018", true, null, 0);
        loginAs(a);
        // Columns are name, number, front picture and toast, ordered as the checks run. A
        // 21-character name exceeds 20, and a 16-digit number is neither 15 nor 18. The last row
        // has a 15-digit number but no front picture, so it reaches the picture check.
        String[][] cases = {
                {"", "110101199001011234", "f.jpg", "请输入真实姓名"},
                {"一二三四五六七八九十一二三四五六七八九十一", "110101199001011234", "f.jpg", "姓名不能超过20个字"},
                {"王小明", "", "f.jpg", "请输入身份证号码"},
                {"王小明", "1101011990010112", "f.jpg", "请输入15位或18位身份证号码"},
                {"王小明", "110101900101123", null, "请上传身份证正面照片"}};
        for (String[] c : cases) {
            Intent intent = new Intent().putExtra("name", c[0]).putExtra("idNumber", c[1])
                    .putExtra("idCardFront", c[2]).putExtra("idCardBack", "b.jpg");
            InfoAuthAct auth = Robolectric.buildActivity(InfoAuthAct.class, intent).setup().get();
            auth.findViewById(R.id.info_auth_submit).performClick();
            assertEquals(c[3], lastToast());
        }
        // Nothing was submitted, so the flag stays "0".
        assertEquals("0", a.verifyFlag);
    }

    @Test
    public void storedStateShownByVerifyFlag() {
        Account a = server.addUser("13900000019", true, null, 0);
        loginAs(a);
        a.realName = "王小明";
        a.failureCause = "照片不清晰";
        String[] flags = {"0", "1", "2", "3"};
        // Flag i pairs with hint i and button i. Flag 3 shows failureCause as its hint, and "GONE"
        // means flag 1 hides the button.
        String[] hints = {"", "", "实名认证信息审核中，请耐心等待", "照片不清晰"};
        String[] buttons = {"重新提交", "GONE", "提交认证", "重新提交"};
        for (int i = 0; i < flags.length; i++) {
            a.verifyFlag = flags[i];
            // The stored realName fills the form in every state.
            InfoAuthAct auth = start(InfoAuthAct.class);
            TextView submit = (TextView) auth.findViewById(R.id.info_auth_submit);
            assertEquals(View.VISIBLE, auth.findViewById(R.id.info_auth_layout).getVisibility());
            assertEquals("王小明", ((EditText) auth.findViewById(R.id.info_auth_name)
                    .findViewById(R.id.widget_te_edit)).getText().toString());
            assertEquals(hints[i], ((TextView) auth.findViewById(R.id.inf_auth_hint)).getText().toString());
            assertEquals(buttons[i], submit.getVisibility() == View.GONE ? "GONE" : submit.getText().toString());
            // none or failed: the button goes back to the pictures; passed or pending: no resubmission
            submit.performClick();
            // For flags 0 and 3 the button reopens IdCardOCRAct and closes this screen; for 1 and
            // 2 it starts nothing.
            Intent next = shadowOf(auth).getNextStartedActivity();
            assertEquals(i == 0 || i == 3 ? IdCardOCRAct.class.getName() : null,
                    next == null ? null : next.getComponent().getClassName());
            assertEquals(i == 0 || i == 3, auth.isFinishing());
        }
    }
}
