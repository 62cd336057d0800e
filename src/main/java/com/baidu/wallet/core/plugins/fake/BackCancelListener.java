/*
 * Cancel listener that onPrepareDialog attaches to the cancelable wait dialog with id -1; a
 * cancel, such as from the back key, is logged and forwarded to the host's onBackPressed.
 */
package com.baidu.wallet.core.plugins.fake;

import android.content.DialogInterface;

import com.baidu.wallet.core.utils.LogUtil;

class BackCancelListener implements DialogInterface.OnCancelListener {

	final PluginFakeActivity plugin;

	BackCancelListener(final PluginFakeActivity plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LogUtil.info("xl", "PluginFake.onDialogCancle@dialog_s1");
		plugin.activity.onBackPressed();
	}
}
