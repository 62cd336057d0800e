package com.telrenor.mall;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.telrenor.mall.act.GuideAct;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.act.login.WxLoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the app starts from the manifest's launcher with the stand-in server running.
 */
public class StartTest extends ShopTestCase {

    private Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        android.app.Activity welcome = Robolectric.buildActivity(com.telrenor.mall.act.WelcomeAct.class,
                main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenLoginWhenLoggedOut() {
        assertEquals(GuideAct.class.getName(), launch().getComponent().getClassName());
        assertEquals(WxLoginAct.class.getName(), launch().getComponent().getClassName());
    }
}
