/*
 * Checks the feedback form against the test server. The type list comes from the server and fills
 * a dialog, a picture picked through ACTION_GET_CONTENT is uploaded, and submit sends the type,
 * the content and the uploaded image URL. pickPicture answers the pending pick with a copy of the
 * server's ad.png, and PersonalInfoTest reuses it for the avatar. The second test checks the
 * form's checks in order: a type first, then non-blank content, with nothing sent when either
 * fails.
 */
package com.telrenor.mall.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.setting.FeedbackAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static com.telrenor.mall.setting.SettingsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback types from the server, picture upload, submit; and the form's rules. */
public class FeedbackTest extends ShopTestCase {

    /** Picks a picture as the gallery would answer ACTION_GET_CONTENT. */
    static void pickPicture(Activity act) throws Exception {
        // This must follow the click that asked for a picture with no other start in between,
        // since last drains the list and returns the pick intent.
        Intent pick = last();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(act.getCacheDir(), "picked.png");
        // The server's ad.png bytes are written into the cache so that the returned Uri points at
        // a real, readable image.
        Files.write(picture.toPath(), server.files.get("ad.png"));
        // receiveResult delivers RESULT_OK and the file Uri to the activity as the result of the
        // pick intent it started.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static ViewGroup openTypes(FeedbackAct act) {
        act.findViewById(R.id.feedback_type).performClick();
        // lLayout_content holds the type rows as its children, and the tests pick them by index.
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
    }

    @Test
    public void feedbackWithPictureReachesServer() throws Exception {
        loginAs(server.addUser("13900000020", true, null, 0));
        FeedbackAct act = start(FeedbackAct.class);
        ViewGroup types = openTypes(act);
        assertEquals(3, types.getChildCount());
        assertEquals("使用问题", ((TextView) types.getChildAt(1)).getText().toString());
        types.getChildAt(1).performClick();
        act.findViewById(R.id.feedback_img).performClick();
        pickPicture(act);
        ((EditText) act.findViewById(R.id.feedback_content)).setText("扫码后页面空白");
        act.findViewById(R.id.feedback_submit).performClick();

        // The newest entry the server recorded is the one this submit sent.
        Map<String, String> sent = server.feedback.get(server.feedback.size() - 1);
        assertEquals("使用问题", sent.get("type"));
        assertEquals("扫码后页面空白", sent.get("content"));
        String img = sent.get("imgUrl");
        // Only the name after the last slash is matched, so the uploaded file must be stored under
        // the name the returned URL ends with.
        assertTrue(server.files.containsKey(img.substring(img.lastIndexOf('/') + 1)));
        assertEquals("提交成功，感谢您的反馈", lastToast());
        // The submit must not write the picture data, under the key imgData, into the app log.
        assertFalse(appLog().contains("imgData"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void submitNeedsTypeThenContent() {
        loginAs(server.addUser("13900000021", true, null, 0));
        FeedbackAct act = start(FeedbackAct.class);
        // The count is taken before both submits, so the last assert proves that neither one
        // reached the server.
        int before = server.feedback.size();
        ((EditText) act.findViewById(R.id.feedback_content)).setText("内容");
        act.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请选择反馈类型", lastToast());
        openTypes(act).getChildAt(0).performClick();
        ((EditText) act.findViewById(R.id.feedback_content)).setText("  ");
        act.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入您的意见或建议", lastToast());
        assertEquals(before, server.feedback.size());
    }
}
