/*
 * Positive-button handler for the no-network dialog (id 11): it dismisses the dialog, then asks
 * the host to open the system settings screen with request code 0.
 */
package com.baidu.wallet.core.plugins.fake;

import android.content.Intent;
import android.view.View;

import com.baidu.wallet.core.utils.DialogActionHelper;
import com.baidu.wallet.core.utils.LogUtil;

class SettingsClickListener implements View.OnClickListener {
	final PluginFakeActivity plugin;

	SettingsClickListener(final PluginFakeActivity plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(View v) {
		DialogActionHelper.dismissDialog(plugin.activity, 11);
		// Any exception from the launch is caught and logged, so the click never throws; by then
		// the dialog is already dismissed.
		try {
			plugin.launchActivityForResult(new Intent("android.settings.SETTINGS"), 0);
		} catch (Exception e) {
			LogUtil.debug(PluginFakeActivity.TAG, "onPrepareDialog. DIALOG_NO_NETWORK. onClick", e);
		}
	}
}
