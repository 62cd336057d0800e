/*
 * Modal prompt dialog built from the wallet_base_update_layout_dialog_base layout, with a title, a
 * right title, tips, content and two buttons. The constructor applies the EbpayPromptDialog style
 * and then inflates and looks up every view, so the setters can be called right after
 * construction. Both buttons start with one shared default PromptClickListener, and the button
 * setters fall back to it when given a null listener. Neither an outside touch nor the back key
 * closes the dialog.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResourceUtil;

public class PromptDialog extends Dialog {

	private static final String TAG = PromptDialog.class.getSimpleName();

	protected Context context;
	private Button positiveButton, negativeButton;
	private TextView titleView, tipsView, contentView, rightTitleView;
	private LinearLayout buttonLayout;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it to the buttons.
	 */
	private View.OnClickListener clickListener = new PromptClickListener(this);

	public PromptDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "EbpayPromptDialog"));
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "wallet_base_update_layout_dialog_base"));
		rightTitleView = (TextView) findViewById(ResourceUtil
				.getViewId(context, "dialog_right_title"));
		titleView = (TextView) findViewById(ResourceUtil.getViewId(context, "dialog_title"));
		tipsView = (TextView) findViewById(ResourceUtil.getViewId(context, "network_type_tips"));
		contentView = (TextView) findViewById(ResourceUtil.getViewId(context, "content_view"));
		positiveButton = (Button) findViewById(ResourceUtil.getViewId(context, "positive_btn"));
		negativeButton = (Button) findViewById(ResourceUtil.getViewId(context, "negative_btn"));
		buttonLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(context, "dialog_button_layout"));
		positiveButton.setOnClickListener(clickListener);
		negativeButton.setOnClickListener(clickListener);
		// With both flags false, neither an outside touch nor the back key cancels the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public void setTipsVisibility(int visibility) {
		// findViewById returns null for ids missing from the layout, so this setter and the others
		// skip absent views.
		if (tipsView != null) {
			tipsView.setVisibility(visibility);
		}
	}

	/**
	 * textID is a string resource id; a null listener restores the default clickListener rather
	 * than leaving the button without one.
	 */
	public void setNegativeButton(int textID, View.OnClickListener negativeListener) {
		if (negativeButton != null) {
			negativeButton.setText(textID);
			negativeButton.setOnClickListener((null == negativeListener) ? clickListener
					: negativeListener);
		}
	}

	public void setContent(String content) {
		// Precondition: the layout must define content_view, because contentView is used here
		// without the null check the other setters apply.
		contentView.setText(content);
	}

	public void setPositiveButton(String text, View.OnClickListener positiveListener) {
		if (positiveButton != null) {
			// Null or empty text keeps the button's current label, but the listener is replaced
			// either way.
			if (!TextUtils.isEmpty(text)) {
				positiveButton.setText(text);
			}
			positiveButton.setOnClickListener((null == positiveListener) ? clickListener
					: positiveListener);
		}
	}

	public void setRightTitle(String title) {
		if (rightTitleView != null) {
			rightTitleView.setText(title);
		}
	}

	public void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTipsText(String tips) {
		if (tipsView != null) {
			tipsView.setText(tips);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.debug(TAG, "dialog. onCreate. savedInstanceState = "
				+ savedInstanceState);
		super.onCreate(savedInstanceState);
	}
}
