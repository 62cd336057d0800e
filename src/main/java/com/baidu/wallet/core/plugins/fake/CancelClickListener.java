/*
 * Negative-button handler for the no-network dialog (id 11): it dismisses the dialog without
 * opening settings, in contrast to SettingsClickListener.
 */
package com.baidu.wallet.core.plugins.fake;

import android.view.View;

import com.baidu.wallet.core.utils.DialogActionHelper;

class CancelClickListener implements View.OnClickListener {
	final PluginFakeActivity plugin;

	CancelClickListener(final PluginFakeActivity plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(View v) {
		DialogActionHelper.dismissDialog(plugin.activity, 11);
	}
}
