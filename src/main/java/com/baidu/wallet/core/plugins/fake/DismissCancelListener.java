/*
 * Cancel listener for the wait dialog with id -2: on cancel it logs and calls
 * PluginFakeActivity.onDialogCancelled, an empty hook that subclasses may override.
 */
package com.baidu.wallet.core.plugins.fake;

import android.content.DialogInterface;

import com.baidu.wallet.core.utils.LogUtil;

class DismissCancelListener implements DialogInterface.OnCancelListener {

	final PluginFakeActivity plugin;

	DismissCancelListener(final PluginFakeActivity plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		LogUtil.info("xl", "PluginFake.onDialogCancle@dialog_s2");
		plugin.onDialogCancelled();
	}
}
