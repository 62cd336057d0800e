// Stands in for React Native's ReactContext: the current activity as the host reports it, and the JS modules;
// the only JS module here is the device event emitter, which records what it emits.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactContext extends ContextWrapper {
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Any interface other than the emitter's own class fails the cast here; React Native returns a
     * proxy for each JS module interface.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(eventEmitter);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }
}
