/*
 * Positive-button handler for the abandon-payment dialog (id 4): it dismisses the dialog first,
 * then reports the payment as cancelled through PayCallBackManager.notifyPayCancel.
 */
package com.baidu.wallet.core.plugins.fake;

import android.view.View;

import com.baidu.paysdk.PayCallBackManager;
import com.baidu.wallet.core.utils.DialogActionHelper;

class AbandonPayListener implements View.OnClickListener {
	final PluginFakeActivity plugin;

	AbandonPayListener(final PluginFakeActivity plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(View v) {
		DialogActionHelper.dismissDialog(plugin.activity, 4);
		PayCallBackManager.notifyPayCancel();
	}
}
