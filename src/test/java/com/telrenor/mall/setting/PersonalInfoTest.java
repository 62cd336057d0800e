/*
 * Taps the avatar row, answers the pick with FeedbackTest.pickPicture, and checks that the
 * uploaded file exists on the server. The URL it ends in must be stored both on the server account
 * and in the session user.
 */
package com.telrenor.mall.setting;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.setting.PersonalInfoAct;
import com.telrenor.mall.session.UserSession;

import org.junit.Test;

import shopserver.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A picked avatar is uploaded and saved as the user's nikeImg. */
public class PersonalInfoTest extends ShopTestCase {

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        Account account = server.addUser("13900000060", true, null, 0);
        loginAs(account);
        PersonalInfoAct act = start(PersonalInfoAct.class);
        act.findViewById(R.id.personal_info_avatar_row).performClick();
        // pickPicture reads the pick intent through SettingsTest.last, so it must directly follow
        // the avatar row click.
        FeedbackTest.pickPicture(act);
        String img = account.nikeImg;
        assertTrue(server.files.containsKey(img.substring(img.lastIndexOf('/') + 1)));
        assertEquals(img, UserSession.getInstance().getUser().nikeImg);
        assertEquals("头像已更新", lastToast());
    }
}
