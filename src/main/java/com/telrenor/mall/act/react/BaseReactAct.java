/*
 * Builds on BaseAct's layout: it creates a ReactInstanceManager with AsgRNTPackage, starts the app
 * named by getModuleName in the root view and shows a loading dialog. onResume, onPause and
 * onDestroy are passed on to the manager. Back presses go to React first, which calls
 * invokeDefaultOnBackPressed to fall back to the normal back action.
 */
package com.telrenor.mall.act.react;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.dialog.LoadingDialog;
import com.telrenor.mall.react.AsgRNTPackage;

import java.util.Collections;

/**
 * Hosts the React app named by getModuleName, started with the launch intent's extras as its
 * initial props, and forwards the activity's lifecycle and back button to the React host.
 */
public abstract class BaseReactAct<P> extends BaseAct<P> implements DefaultHardwareBackBtnHandler {
    /**
     * Shown while the React side loads; the React side closes it through
     * AsgRNTControlCenter.closeLoadingDialog.
     */
    public static LoadingDialog loadingDialog;

    /**
     * Created in onCreate; the lifecycle and back methods below assume it is set.
     */
    private ReactInstanceManager reactInstanceManager;

    protected abstract String getModuleName();

    @Override
    protected int getLayoutId() {
        return R.layout.react_root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so react_root_view is already in the content view.
        reactInstanceManager = new ReactInstanceManager(this, Collections.<ReactPackage>singletonList(new AsgRNTPackage()));
        ((ReactRootView) findViewById(R.id.react_root_view))
                .startReactApplication(reactInstanceManager, getModuleName(), getIntent().getExtras());
        // The static field holds only the newest screen's dialog, so a second React screen
        // replaces the reference to the first.
        loadingDialog = new LoadingDialog(this, R.style.alert_dialog_style);
        loadingDialog.show();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager.onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactInstanceManager.onHostDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called here: React handles the press, or calls invokeDefaultOnBackPressed
        // when it doesn't.
        reactInstanceManager.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // The normal back action, reached only through React's callback.
        super.onBackPressed();
    }
}
