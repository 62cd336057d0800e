/*
 * Checks which launcher alias is enabled after WelcomeAct starts on a given date. The custom
 * runner adds TodayInterceptor to Robolectric's own interceptors, so the Calendar.getInstance()
 * calls made by the instrumented class return a clone of the static today field instead of reading
 * the real clock. The test must set today before each WelcomeAct build, because the intercepted
 * call reads it at that moment.
 */
package com.telrenor.mall;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.telrenor.mall.act.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The launcher alias WelcomeAct enables for the date. LogoComponentSwitcher reads the date through
 * Calendar.getInstance(), which no Robolectric clock reaches; this runner instruments that one class
 * and sends its Calendar.getInstance() call to today().
 */
@RunWith(LogoComponentSwitcherTest.DatedRunner.class)
@Config(instrumentedPackages = "com.telrenor.mall.util.LogoComponentSwitcher")
public class LogoComponentSwitcherTest extends ShopTestCase {
    /**
     * Shared by the test method and the interceptor; it is static because the interceptor reaches
     * it through the static today() with no test instance.
     */
    private static Calendar today;

    /**
     * Hands out a copy, so the code under test can set or add fields on its Calendar without
     * changing what the next intercepted call returns.
     */
    public static Calendar today() {
        return (Calendar) today.clone();
    }

    public static class DatedRunner extends RobolectricTestRunner {
        public DatedRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Robolectric's default interceptors are copied into a mutable list, so they stay in
            // place and this one is added alongside them.
            List<Interceptor> all = new ArrayList<Interceptor>(super.findInterceptors());
            all.add(new TodayInterceptor());
            return all;
        }
    }

    public static class TodayInterceptor extends Interceptor {
        public TodayInterceptor() {
            // Names only the class and the method, not a signature.
            super(new MethodRef(Calendar.class, "getInstance"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return new Function<Object, Object>() {
                @Override
                public Object call(Class<?> theClass, Object value, Object[] params) {
                    return today();
                }
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // Invokedynamic path: binds the call site to today() using the site's own type, so the
            // lookup only succeeds where that type matches today()'s ()Calendar, that is, for the
            // no-argument getInstance().
            return MethodHandles.lookup().findStatic(LogoComponentSwitcherTest.class, "today", type);
        }
    }

    @Test
    public void aliasEnabledForTheDatesPeriod() {
        // date, then the enabled alias: each clause of each period, and the year
        String[][] dates = {{"2017-02-01", "NormalAct"}, {"2018-01-31", "NewYearAct"}, {"2018-02-04", "NewYearAct"},
                {"2018-02-05", "SpringFestivalAct"}, {"2018-03-02", "SpringFestivalAct"}, {"2018-03-03", "NormalAct"}};
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String[] date : dates) {
            // Starts from the current Calendar so the time-of-day fields are kept, then overwrites
            // year, month and day; the month is zero-based, so "2018-02-05" becomes set(2018, 1,
            // 5).
            today = Calendar.getInstance();
            today.set(Integer.parseInt(date[0].substring(0, 4)), Integer.parseInt(date[0].substring(5, 7)) - 1,
                    Integer.parseInt(date[0].substring(8)));
            // Building and setting up WelcomeAct runs the alias switch, which reads the date
            // through the intercepted call.
            Robolectric.buildActivity(WelcomeAct.class).setup();
            for (String alias : new String[]{"NormalAct", "NewYearAct", "SpringFestivalAct"}) {
                int state = pm.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(),
                        "com.telrenor.mall.act." + alias));
                // Exactly one alias must be enabled for each date, and the other two must be set
                // to disabled rather than left in their default state.
                assertEquals(date[0] + " " + alias, alias.equals(date[1]) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
            }
        }
    }
}
