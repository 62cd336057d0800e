/*
 * Negative-button handler for the abandon-payment dialog (id 4): it only dismisses that dialog
 * and, unlike AbandonPayListener, sends no cancel notice.
 */
package com.baidu.wallet.core.plugins.fake;

import android.view.View;

import com.baidu.wallet.core.utils.DialogActionHelper;

class AbandonClickListener implements View.OnClickListener {
	final PluginFakeActivity plugin;

	AbandonClickListener(final PluginFakeActivity plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(View v) {
		DialogActionHelper.dismissDialog(plugin.activity, 4);

	}
}
