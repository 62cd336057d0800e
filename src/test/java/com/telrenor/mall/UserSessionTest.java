/*
 * Tests how UserSession.updateUser merges a new User into the stored one, what logout keeps and
 * drops, and how reload restores a saved user after the singleton is cleared by reflection, as a
 * new process would find it. Each test starts with a fresh session because ShopTestCase clears the
 * singleton before it.
 */
package com.telrenor.mall;

import com.telrenor.mall.model.User;
import com.telrenor.mall.session.UserSession;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * UserSession's merge rules for a new User, what logout clears, and the reload from prefs in a new
 * process.
 */
public class UserSessionTest extends ShopTestCase {

    /**
     * The userId is always "u1", and one test checks that it survives logout.
     */
    private static User user(String sessionId, String mobile, String nikeName, boolean bindPhoneFlag) {
        User u = new User();
        u.sessionId = sessionId;
        u.mobile = mobile;
        u.nikeName = nikeName;
        u.userId = "u1";
        u.bindPhoneFlag = bindPhoneFlag;
        return u;
    }

    @Test
    public void updateKeepsSessionAndMobileOverwritesTheRest() {
        UserSession session = UserSession.getInstance();
        session.updateUser(user("s1", "13900000901", "A", false));
        // A null session id and mobile keep the stored ones, while the other fields, including the
        // nickname, take the new values.
        session.updateUser(user(null, null, "B", true));
        assertEquals("s1", session.getUser().sessionId);
        assertEquals("13900000901", session.getUser().mobile);
        assertEquals("B", session.getUser().nikeName);
        // An empty mobile also keeps the stored one, but a null nickname overwrites.
        session.updateUser(user("s2", "", null, false));
        assertEquals("s2", session.getUser().sessionId);
        assertEquals("13900000901", session.getUser().mobile);
        assertNull(session.getUser().nikeName);
    }

    @Test
    public void bindPhoneFlagOnlyCopiedWhenFalseAndLogoutResetsIt() {
        UserSession session = UserSession.getInstance();
        session.updateUser(user("s1", "13900000902", "A", true));
        // After logout the user object stays and keeps its mobile and user id, while the login
        // state and nickname are gone.
        session.logout();
        assertTrue(session.getUser().bindPhoneFlag);
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser().nikeName);
        assertEquals("13900000902", session.getUser().mobile);
        assertEquals("u1", session.getUser().userId);
        // A false flag is copied, but a later true is not, so the flag stays false until logout
        // sets it back to true.
        session.updateUser(user("s2", null, "A", false));
        assertFalse(session.getUser().bindPhoneFlag);
        session.updateUser(user("s3", null, "A", true));
        assertFalse(session.getUser().bindPhoneFlag);
    }

    @Test
    public void newProcessReloadsTheSavedUser() throws Exception {
        UserSession.getInstance().updateUser(user("s1", "13900000903", "A", false));
        // Clearing the private singleton makes getInstance() build a new session, which reload
        // must fill from prefs.
        Field ins = UserSession.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ins.set(null, null);
        UserSession.getInstance().reload();
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13900000903", UserSession.getInstance().getUser().mobile);

        // After logout and a reload the session is logged out, yet the mobile is still kept in
        // prefs.
        UserSession.getInstance().logout();
        ins.set(null, null);
        UserSession.getInstance().reload();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("13900000903", UserSession.getInstance().getUser().mobile);
    }
}
