// Stands in for React Native's DefaultHardwareBackBtnHandler: the activity's own back behaviour, used when JS
// does not take the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
