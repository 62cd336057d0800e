// Stands in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter records each event
// (name, data) in the order emitted, where JS listeners would receive it.
package com.facebook.react.modules.core;

import java.util.ArrayList;
import java.util.List;

public class DeviceEventManagerModule {
    public static class RCTDeviceEventEmitter {
        public final List<Object[]> events = new ArrayList<>();

        public void emit(String eventName, Object data) {
            events.add(new Object[]{eventName, data});
        }
    }
}
