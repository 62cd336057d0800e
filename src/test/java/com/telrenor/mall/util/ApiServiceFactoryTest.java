/*
 * Checks ApiServiceFactory against the test server. A service made before login must still send
 * the session current at each call. The environment picked in WelcomeAct's dialog must change the
 * host seen by later services.
 */
package com.telrenor.mall.util;

import android.content.pm.ApplicationInfo;
import android.widget.LinearLayout;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.WelcomeAct;
import com.telrenor.mall.api.AppApi;
import com.telrenor.mall.api.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import shopserver.Account;

import static org.junit.Assert.*;

/**
 * ApiServiceFactory: the session header of each request, and the service of the environment picked.
 */
public class ApiServiceFactoryTest extends ShopTestCase {

    @Test
    public void eachRequestCarriesTheSessionOfItsTime() {
        UserApi api = ApiServiceFactory.createService(UserApi.class);
        // Before any login the server answers ret -99; the same api object then returns the user's
        // id after loginAs, so the session is read per request, not when the service is made.
        assertEquals(-99, api.getUserInfo().toBlocking().first().ret);
        Account keeper = server.addUser("13900000023", true, null, 0);
        loginAs(keeper);
        assertEquals(keeper.userId, api.getUserInfo().toBlocking().first().data.userId);
    }

    private static String adImage() {
        return ApiServiceFactory.createService(AppApi.class).getActivityPackage(new HashMap<String, Object>())
                .toBlocking().first().data.adImage;
    }

    @Test
    public void environmentPickedAtStartServesTheRequests() {
        assertEquals("http://api.shop.example/files/ad.png", adImage());
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        // WelcomeAct is started with FLAG_DEBUGGABLE set, which this test needs to get the
        // environment dialog; the flag is cleared at once so later code sees a non-debuggable app.
        app.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(WelcomeAct.class).setup();
        app.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        LinearLayout environments = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        // The fourth row picks the staging host, which shows in the URL the server builds for
        // ad.png.
        environments.getChildAt(3).performClick();
        assertEquals("http://api-staging.shop.example/files/ad.png", adImage());
    }
}
