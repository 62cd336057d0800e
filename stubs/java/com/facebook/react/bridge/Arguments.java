// Stands in for React Native's Arguments: createMap gives a plain map.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
