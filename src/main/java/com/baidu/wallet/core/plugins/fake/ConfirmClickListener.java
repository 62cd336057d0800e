/*
 * Positive-button handler for the message dialog with id 12: dismissing that dialog is its only
 * action, and PluginFakeActivity.message is left unchanged.
 */
package com.baidu.wallet.core.plugins.fake;

import android.view.View;

import com.baidu.wallet.core.utils.DialogActionHelper;

class ConfirmClickListener implements View.OnClickListener {
	final PluginFakeActivity plugin;

	ConfirmClickListener(final PluginFakeActivity plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(View v) {
		DialogActionHelper.dismissDialog(plugin.activity, 12);
	}
}
