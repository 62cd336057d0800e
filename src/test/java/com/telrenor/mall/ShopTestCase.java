/*
 * Base for the Robolectric tests. It starts a ShopServer once per test class. Before each test it
 * clears the UserSession and RxBus singletons, sets ApiHost's environment, drops the cached API
 * services and routes RxJava's IO and main-thread schedulers to Schedulers.immediate(). With those
 * hooks a request made in a test runs and delivers on the same thread, so the assertions that
 * follow see its result. The helpers log in a server account, start activities, run the main
 * looper and read the latest toast and the "mall" log tag.
 */
package com.telrenor.mall;

import android.app.Activity;
import android.os.Looper;

import com.telrenor.mall.config.ApiHost;
import com.telrenor.mall.model.User;
import com.telrenor.mall.rx.RxBus;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import shopserver.Account;
import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the stand-in server on the port of ApiHost's default
 * environment. Requests run and answer on the test's thread, so a click has had its answer when
 * it returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    /**
     * Shared by every test of one class; subclasses add users and sessions to it through the
     * helpers and directly.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // Started once per class rather than per test, so users added by one test remain for the
        // next; this is why each test uses its own mobile numbers.
        server = ShopServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetProcessState() throws Exception {
        // The session and bus singletons outlive a test; a new session reads the test's fresh prefs.
        Field instance = UserSession.class.getDeclaredField("ins");
        // The field is private, so reflection opens it; nulling it makes the next getInstance()
        // build a new session.
        instance.setAccessible(true);
        instance.set(null, null);
        // Screens left open by an earlier test would still hear the bus's events.
        Field bus = RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The environment is set before the services are cleared, so no service made under an
        // earlier setting is kept.
        ApiHost.environment = 5;
        ApiServiceFactory.clearServices();
        // Work scheduled with Schedulers.io() now runs at once on the calling thread.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        // Reset comes before registering, because RxAndroidPlugins refuses to register a second
        // schedulers hook once one is set.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers keeps the main-thread scheduler it first made.
        AndroidSchedulers.reset();
    }

    @After
    public void resetHooks() {
        // Puts the default schedulers back after each test, so the immediate ones do not carry
        // over past it.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
    }

    /** Logs the app in as the given server user, as a finished login leaves it. */
    protected void loginAs(Account account) {
        // Creates a session for the account on the server, then stores its session id, mobile and
        // user id through updateUser, which skips the login screens.
        User user = new User();
        user.sessionId = server.newSession(account);
        user.mobile = account.mobile;
        user.userId = account.userId;
        UserSession.getInstance().updateUser(user);
    }

    protected static <T extends Activity> T start(Class<T> clz) {
        return Robolectric.buildActivity(clz).setup().get();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        // Null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the app wrote to its log. */
    protected static String appLog() {
        StringBuilder log = new StringBuilder();
        // Only entries under the "mall" tag are collected, one message per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mall")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }
}
