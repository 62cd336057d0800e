/*
 * Gives a plug-in a Context that starts on the base it is built with and can later be pointed at
 * the proxy activity hosting it.
 */
package com.baidu.wallet.core.plugins.fake;

import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;

/**
 * Context of a plug-in: it wraps the proxy activity that hosts it, once that is set.
 */
public class PluginBase extends ContextWrapper {

    public PluginBase(Context base) {
        super(base);
    }

    public void setProxyActivity(BaseWalletProxyActivity proxyActivity) {
        attachBaseContext(proxyActivity);
    }
}
