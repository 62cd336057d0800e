package com.telrenor.mall.act;

import android.app.Application;

/**
 * The application named in the manifest; getInstance gives the code the application context.
 */
public class CustomApplication extends Application {
    private static CustomApplication instance;
    // The push device token; nothing in the app sets one, so MainPresenter skips the upload.
    private String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
