// Stands in for React Native's NativeModule: a module known to the JS side by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
