// Stand-in for the Baidu wallet SDK's proxy activity, the host that a plug-in activity runs in
// (the host program, not rebuilt). A host app subclasses it and hands its dialogs to the plug-in.
package com.baidu.wallet.core.plugins.pluginproxy;

import android.app.Activity;

public class BaseWalletProxyActivity extends Activity {

    public Activity getHostActivity() {
        return this;
    }

    public String getStatisticsTag() {
        return getClass().getSimpleName();
    }
}
