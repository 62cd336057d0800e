/*
 * Picks which of three launcher activities is enabled, so the app icon changes during two seasonal
 * windows. updateLogo works out the current type from the calendar, compares it with the type
 * stored under "status" in the "logo_file_info" preferences, and only when they differ saves the
 * new type and flips the components through PackageManager.
 */
package com.telrenor.mall.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Map;

public class LogoComponentSwitcher {

    private static final int COMPONENT_TYPE_NORMAL = 0;
    private static final int COMPONENT_TYPE_NEWYEAR = 1;
    private static final int COMPONENT_TYPE_SPRING = 2;

    private Activity activity;
    private PackageManager packageManager;
    private ComponentName normalComponent;
    private ComponentName newYearComponent;
    private ComponentName springComponent;

    public LogoComponentSwitcher(Activity activity) {
        this.activity = activity;
        packageManager = activity.getPackageManager();
        normalComponent = new ComponentName(activity.getPackageName(), "com.telrenor.mall.act.NormalAct");
        newYearComponent = new ComponentName(activity.getPackageName(), "com.telrenor.mall.act.NewYearAct");
        springComponent = new ComponentName(activity.getPackageName(), "com.telrenor.mall.act.SpringFestivalAct");
    }

    private void enableComponent(ComponentName component) {
        packageManager.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );

    }

    private void disableComponent(ComponentName component) {
        packageManager.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        );
    }

    private int currentLogoType() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1 to compare against ordinary month numbers.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Every date outside both hard-coded windows, in any other year too, gives the normal
        // type.
        if ((year == 2018 && month == 1 && day >= 31) || (year == 2018 && month == 2 && day < 5))
            return COMPONENT_TYPE_NEWYEAR;
        else if ((year == 2018 && month == 2 && day >= 5) || (year == 2018 && month == 3 && day < 3))
            return COMPONENT_TYPE_SPRING;
        return COMPONENT_TYPE_NORMAL;
    }

    public void updateLogo() {
        int type = currentLogoType();
        Map info = SpUtil.getAllPrefs(activity, "logo_file_info");
        // A matching stored type means the components already match, so nothing is written or
        // changed.
        if (info.containsKey("status") && Integer.parseInt(info.get("status").toString()) == type)
            return;
        // The type is saved before the components switch, so a failure while switching is not
        // retried on the next call.
        info.put("status", type);
        SpUtil.saveAllPrefs(info, activity, "logo_file_info");
        if (type == COMPONENT_TYPE_NEWYEAR) {
            // Enabling the target before disabling the others keeps at least one of the three
            // enabled at every step; DONT_KILL_APP keeps the running process alive.
            enableComponent(newYearComponent);
            disableComponent(normalComponent);
            disableComponent(springComponent);
        } else if (type == COMPONENT_TYPE_SPRING) {
            enableComponent(springComponent);
            disableComponent(normalComponent);
            disableComponent(newYearComponent);
        } else {
            enableComponent(normalComponent);
            disableComponent(newYearComponent);
            disableComponent(springComponent);
        }
    }
}
