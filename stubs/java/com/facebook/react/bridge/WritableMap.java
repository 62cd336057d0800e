// Stands in for React Native's WritableMap: a plain map that the JS side would receive as an object.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap extends HashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }
}
