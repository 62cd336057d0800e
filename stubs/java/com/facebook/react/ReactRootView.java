// Stands in for React Native's ReactRootView: the view the React app would draw in; it keeps the app's module
// name and initial props as started.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the name and props, ignoring the manager; React Native's view also attaches to
     * the manager and renders the app.
     */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        jsModuleName = moduleName;
        appProperties = initialProperties;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
