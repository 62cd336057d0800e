// Stand-in for the RxPermissions library (not served by a registry): answers from the permissions
// the app actually holds; it shows no system prompt.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * Emits true once when every permission is granted, else false.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return Observable.just(granted);
    }
}
