/*
 * Starts the app as a launcher would and checks which screen WelcomeAct opens next: GuideAct on a
 * first run, WxLoginAct when logged out, and MainAct with a bundle when logged in. launch()
 * resolves the launcher entry from the manifest, builds WelcomeAct with that intent, advances the
 * main looper 1.5 s so delayed starts fire, and returns the first activity started. Prefs carry
 * over between launch() calls in one test, so the second call sees the state the first one left.
 */
package com.telrenor.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.telrenor.mall.act.AdvertisementAct;
import com.telrenor.mall.act.GuideAct;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.act.WelcomeAct;
import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts from the manifest's launcher with the stand-in server running.
 */
public class StartTest extends ShopTestCase {

    private Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching entry is used; the intent carries its package and name, while the
        // activity built is always WelcomeAct.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Activity welcome = Robolectric.buildActivity(WelcomeAct.class,
                main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name)).setup().get();
        // Moves the main looper's clock 1500 ms ahead, so tasks WelcomeAct posted with a delay up
        // to that time run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenLoginWhenLoggedOut() {
        assertEquals(GuideAct.class.getName(), launch().getComponent().getClassName());
        // The second launch sees the prefs the first one wrote, so the guide is skipped and a
        // logged-out user goes to login.
        assertEquals(WxLoginAct.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void backOnTheWelcomeScreenStartsNothingLater() {
        ActivityController<WelcomeAct> welcome = Robolectric.buildActivity(WelcomeAct.class).setup();
        welcome.get().onBackPressed();
        // The screen is destroyed before the looper advances, so any start queued with a delay
        // would come due after destroy; none may happen.
        welcome.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    private static SharedPreferences.Editor prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    @Test
    public void loggedInGoesToMainWithTheWelcomeBundle() {
        // Marks the guide as seen, so the launch goes past it.
        prefs("guide_info").putString("guideNum", "1").commit();
        loginAs(server.addUser("13900000101", true, null, 0));
        Intent main = launch();
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals("sample_shop", main.getStringExtra("componentName"));
        assertEquals("00", main.getStringExtra("userStatus"));
        assertEquals(UserSession.getInstance().getUser().sessionId, main.getStringExtra("accessToken"));
        // With no ad stored, advertisement is 0; -1 as the default tells a missing extra apart
        // from 0.
        assertEquals(0, main.getIntExtra("advertisement", -1));
    }

    /** One path: WelcomeAct moves on at once with advertisement 1, and MainAct started with that bundle opens the ad. */
    @Test
    public void storedAdSwitchedOnIsShownOverMain() {
        prefs("guide_info").putString("guideNum", "1").commit();
        // A switched-on ad with an image makes WelcomeAct move on without waiting, so no looper
        // idling is needed before reading the started intent.
        prefs("advertisement_info").putString("switchOn", "true").putString("adImage", "http://127.0.0.1/files/ad.png").commit();
        loginAs(server.addUser("13900000102", true, null, 0));
        Activity welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(1, main.getIntExtra("advertisement", 0));
        MainAct act = Robolectric.buildActivity(MainAct.class, main).setup().get();
        Intent ad;
        // MainAct may start other activities first; the loop skips them until AdvertisementAct
        // turns up or nothing is left.
        do {
            ad = shadowOf(act).getNextStartedActivity();
        } while (ad != null && !AdvertisementAct.class.getName().equals(ad.getComponent().getClassName()));
        assertEquals(AdvertisementAct.class.getName(), ad.getComponent().getClassName());
    }
}
