/*
 * Sends a named event to JavaScript through React Native's device event emitter, with the share
 * type ShareHelper last recorded as its payload.
 */
package com.telrenor.mall.react.helper;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventEmitter {
    public static void emitEvent(ReactContext reactContext, String eventName) {
        // Without a context the event is dropped and only an error is logged.
        if (reactContext != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("shareType", ShareHelper.shareType);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, writableMap);
        } else {
            Log.e("ReactEventModule", "ReactContext IS NULL");
        }
    }
}
