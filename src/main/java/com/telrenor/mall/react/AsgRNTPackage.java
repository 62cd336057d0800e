/*
 * Builds a new AsgRNTControlCenter with the given React context each time the host asks for native
 * modules. It is the only module this package returns.
 */
package com.telrenor.mall.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers AsgRNTControlCenter with the React host, so the JS side reaches it by its name.
 */
public class AsgRNTPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AsgRNTControlCenter(reactContext));
        return modules;
    }
}
