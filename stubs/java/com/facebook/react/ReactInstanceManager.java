// Stands in for React Native's ReactInstanceManager, the host. No JS engine runs: it builds the
// ReactApplicationContext, makes the registered packages' native modules, keeps the current activity from the
// host callbacks, and callNativeMethod calls a module's @ReactMethod by module and method name as JS would.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new HashMap<>();
    private DefaultHardwareBackBtnHandler backBtnHandler;

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(context.getApplicationContext());
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
        }
    }

    /**
     * Gives the context at once; in React Native it is null until the context being built in the
     * background is ready.
     */
    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public Object callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = modules.get(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                return method.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
        reactContext.onHostResume(activity);
    }

    // As in React Native, a paused activity stays the current one.
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == reactContext.getCurrentActivity()) {
            reactContext.onHostDestroy();
        }
    }

    // No JS takes the back press here, so it goes straight to the activity's default.
    public void onBackPressed() {
        backBtnHandler.invokeDefaultOnBackPressed();
    }
}
