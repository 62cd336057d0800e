/*
 * Closes the PromptDialog it was built with whenever a view it listens to is clicked; that dialog
 * is its only state.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.prompt;

import android.view.View;

/**
 * Default action of PromptDialog's buttons: close the prompt.
 */
class PromptClickListener implements View.OnClickListener {
	final PromptDialog dialog;

	PromptClickListener(final PromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
