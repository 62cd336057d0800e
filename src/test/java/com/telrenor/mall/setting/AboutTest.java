/*
 * Drives the About screen and the ZMall screen under Robolectric, reading each click's started
 * intent through SettingsTest.last. The first test reads the version row and then follows the
 * question, feedback and ZMall rows in turn. It also checks that the question page is a real
 * bundled asset. The second test grants storage permission first, taps save, and compares the
 * saved picture with the asset it came from.
 */
package com.telrenor.mall.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.OpenZMallAct;
import com.telrenor.mall.act.WebViewAct;
import com.telrenor.mall.act.setting.AboutAct;
import com.telrenor.mall.act.setting.FeedbackAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import static com.telrenor.mall.setting.SettingsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About screen and the ZMall QR code saved to the gallery. */
public class AboutTest extends ShopTestCase {

    @Test
    public void aboutShowsVersionAndOpensQuestionFeedbackAndMall() throws Exception {
        AboutAct about = start(AboutAct.class);
        assertEquals("当前版本 1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_question).performClick();
        // last empties the started-activity list after reading it, so each later check sees only
        // the intent of its own click and nothing left over from earlier clicks.
        Intent web = last();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/www/question.html", web.getStringExtra("url"));
        // Opening and closing the asset throws, and so fails the test, if www/question.html is not
        // in the assets; this proves the URL checked above names a real file.
        about.getAssets().open("www/question.html").close();
        about.findViewById(R.id.about_advice).performClick();
        assertEquals(FeedbackAct.class.getName(), last().getComponent().getClassName());
        about.findViewById(R.id.about_zmall).performClick();
        assertEquals(OpenZMallAct.class.getName(), last().getComponent().getClassName());
    }

    @Test
    public void zmallSavesQrCodePictureToGallery() throws Exception {
        // The permission is granted to the application before the activity is created, so the save
        // path is only exercised with WRITE_EXTERNAL_STORAGE held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OpenZMallAct mall = start(OpenZMallAct.class);
        mall.findViewById(R.id.zmall_save).performClick();
        assertEquals("已保存到相册", lastToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must be in the public Pictures folder after one save; a leftover file
        // or a second save would fail here.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("mall_"));
        InputStream code = mall.getAssets().open("mall_code.png");
        // Only the decoded widths are compared, so the saved file may be re-encoded as long as it
        // keeps the asset's width.
        assertEquals(BitmapFactory.decodeStream(code).getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        code.close();
    }
}
