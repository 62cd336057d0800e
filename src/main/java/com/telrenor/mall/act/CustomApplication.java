/*
 * Keeps the running Application in a static field so code without a Context can reach it. It also
 * registers for push at start and keeps the token that comes back.
 */
package com.telrenor.mall.act;

import android.app.Application;

import devicepush.PushService;

/**
 * The application named in the manifest; getInstance gives the code the application context.
 */
public class CustomApplication extends Application {
    private static CustomApplication instance;
    // The push device token this install registered; MainPresenter uploads it.
    private String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        deviceToken = PushService.register(this);
    }

    public static CustomApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
