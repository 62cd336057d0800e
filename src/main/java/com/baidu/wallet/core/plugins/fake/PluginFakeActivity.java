/*
 * Activity-like plugin object that extends PluginBase and forwards context work (starting
 * activities and services, binding, the application context and the statistics tag) to a host
 * BaseWalletProxyActivity. attachActivity must run before anything else, because the activity
 * field starts null and nearly every method dereferences it. The lifecycle callbacks only log;
 * onCreate also reports creation statistics. Dialogs are handled in two steps keyed by the same
 * id: onCreateDialog picks the Dialog class, then onPrepareDialog configures it and wires this
 * package's listener classes, which keep a reference back to this object. The public message field
 * supplies the text for ids 3 and 12.
 */
package com.baidu.wallet.core.plugins.fake;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.paysdk.ui.dialog.PaySdkDialog;
import com.baidu.wallet.base.statistics.StatisticsReporter;
import com.baidu.wallet.base.widget.CommonDialog;
import com.baidu.wallet.base.widget.ErrorDialog;
import com.baidu.wallet.base.widget.SimpleDialog;
import com.baidu.wallet.base.widget.WaitDialog;
import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResourceUtil;

public class PluginFakeActivity extends PluginBase {
	/**
	 * Also used as the log tag by SettingsClickListener.
	 */
	static final String TAG = PluginFakeActivity.class.getSimpleName();
	/**
	 * Read only when onPrepareDialog configures dialog 3 or 12, so it must be set before either
	 * dialog is prepared.
	 */
	public String message = "";

	/**
	 * Package-visible so the listener classes can dismiss dialogs on the host and call
	 * onBackPressed on it; null until attachActivity.
	 */
	BaseWalletProxyActivity activity = null;

	/**
	 * Passes null to PluginBase; the host is supplied later through attachActivity.
	 */
	public PluginFakeActivity() {
		super(null);
	}
	
	/**
	 * Stores the host in two places: in PluginBase through setProxyActivity, and in the local
	 * field that this class's delegating methods use.
	 */
	public void attachActivity(BaseWalletProxyActivity host) {
		super.setProxyActivity(host);
		this.activity = host;
	}

	/**
	 * Both getHostActivity and getStatisticsTag dereference activity, so calling this before
	 * attachActivity throws NullPointerException.
	 */
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.debug(TAG, "onCreate. class = " + getClass().getSimpleName());
		StatisticsReporter
				.reportCreate(activity.getHostActivity(), getStatisticsTag(), getClass().getSimpleName());
	}

	public void onStart() {
		LogUtil.debug(TAG, "onStart. class = " + getClass().getSimpleName());
	}
	
	public void onResume() {
		LogUtil.debug(TAG, "onResume. class = " + getClass().getSimpleName());
	}

	public void onPause() {
		LogUtil.debug(TAG, "onPause. class = " + getClass().getSimpleName());
	}

	public void onStop() {
		LogUtil.debug(TAG, "onStop. class = " + getClass().getSimpleName());
	}

	public void onDestroy() {
		LogUtil.debug(TAG, "onDestroy. class = " + getClass().getSimpleName());
	}
	
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.debug(TAG, "onSaveInstanceState. class = " + getClass().getSimpleName());
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtil.debug(TAG, "onRestoreInstanceState. class = " + getClass().getSimpleName());
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug(TAG, "onActivityResult. class = " + getClass().getSimpleName());
	}
	
	@Override
	public void startActivity(Intent intent) {
		LogUtil.debug(TAG, "onCreate. class = " + getClass().getSimpleName());
		activity.startActivity(intent);
	}
	
	@Override
	public boolean bindService(Intent service, ServiceConnection conn,
							   int flags) {
		return activity.bindService(service, conn, flags);
	}
	
	@Override
	public ComponentName startService(Intent service) {
		LogUtil.debug(TAG, "onCreate. class = " + getClass().getSimpleName());
		return activity.startService(service);
	}
	
	/**
	 * The key and touch hooks all return false, reporting the event as not handled, and
	 * shouldIntercept is also false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}
	
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}
	
	public boolean shouldIntercept() {
		return false;
	}
	
	@Override
	public Context getApplicationContext() {
		return activity.getApplicationContext();
	}
	
	// 如果有Dialog，通过FakeActivity来处理
	public Dialog onCreateDialog(int id) {
		LogUtil.debug(TAG, "onCreateDialog. id = " + id);
		Dialog dialog = null;
		// Ids -2, -1 and 0 share WaitDialog, while 2, 13 and 23 get their own classes; every other
		// id, including 3, 4, 11 and 12, falls back to CommonDialog.
		switch (id) {
			// wait dialogs
			case -2:
			case -1:
			case 0:
				dialog = new WaitDialog(activity);
				break;
			case 2:
				dialog = new ErrorDialog(activity);
				break;
			case 13:
				dialog = new SimpleDialog(activity);
				break;
			case 23:
				dialog = new PaySdkDialog(activity);
				break;
			default:
				dialog = new CommonDialog(activity);
				break;
		}
		return dialog;
	}

	/**
	 * The casts below hold only when onCreateDialog built the dialog for the same id; for example,
	 * id 4 falls to CommonDialog there, so the cast in case 4 succeeds. Ids 2, 13, 23 and unknown
	 * ids are left as created.
	 */
	public void onPrepareDialog(int id, Dialog dialog) {
		LogUtil.debug(TAG, "onPrepareDialog. id = " + id);
		switch (id) {
			// cancelable wait dialog, cancelling goes back
			case -1:
				LogUtil.info("xl", "PluginFake.DIALOG_WAIT");
				WaitDialog waitDialog4WAIT = (WaitDialog) dialog;
				waitDialog4WAIT.setCancelable(true);
				waitDialog4WAIT.setOnCancelListener(new BackCancelListener(this));
				break;
			// cancelable wait dialog, cancelling notifies the plugin
			case -2:
				WaitDialog waitDialog = (WaitDialog) dialog;
				waitDialog.setCancelable(true);
				waitDialog.setOnCancelListener(new DismissCancelListener(this));
				break;
			// wait dialog that can't be cancelled
			case 0:
				WaitDialog waitDialog4JUDGES = (WaitDialog) dialog;
				waitDialog4JUDGES.setCancelable(false);
				break;
			// no network
			case 11:
				CommonDialog commonDialog0 = (CommonDialog) dialog;
				commonDialog0.setMessage(ResourceUtil.getString(activity, "ebpay_no_network"));
				commonDialog0.setCanceledOnTouchOutside(false);
				commonDialog0.setNegativeButton(ResourceUtil.getString(activity, "ebpay_cancel"), new CancelClickListener(this));
				commonDialog0.setPositiveButton(ResourceUtil.getString(activity, "ebpay_setting"), new SettingsClickListener(this));
				break;
			// message with a confirm button
			case 12:
				CommonDialog commonDialog1 = (CommonDialog) dialog;
				// The value of message at prepare time is the text that appears.
				commonDialog1.setMessage(message);
				commonDialog1.setCanceledOnTouchOutside(false);
				commonDialog1.setPositiveButton(ResourceUtil.getString(activity, "ebpay_confirm"), new ConfirmClickListener(this));
				commonDialog1.hideNegativeButton();
				break;
			// message only
			case 3:
				CommonDialog commonDialog2 = (CommonDialog) dialog;
				commonDialog2.setMessage(message);
				commonDialog2.setCanceledOnTouchOutside(false);
				commonDialog2.hideNegativeButton();
				break;
			// confirm abandoning the payment
			case 4:
				CommonDialog commonDialog3 = (CommonDialog) dialog;
				commonDialog3.setCanceledOnTouchOutside(false);
				// Passes a string resource id rather than a resolved string, unlike the other
				// cases.
				commonDialog3.setMessage(ResourceUtil.getStringId(activity, "ebpay_confirm_abandon_pay"));
				// The cancel button only dismisses the dialog; the abandon button also notifies
				// PayCallBackManager.
				commonDialog3.setNegativeButton(ResourceUtil.getString(activity, "ebpay_cancel"), new AbandonClickListener(this));
				commonDialog3.setPositiveButton(ResourceUtil.getString(activity, "ebpay_abandon_pay"), new AbandonPayListener(this));
				break;
			default:
				break;
		}
	}

	/**
	 * Empty hook that DismissCancelListener calls when the id -2 wait dialog is cancelled;
	 * override it to react.
	 */
	protected void onDialogCancelled() {
	}

	/**
	 * SettingsClickListener calls this with request code 0 and wraps the call in a catch, so a
	 * failed launch there is only logged.
	 */
	public void launchActivityForResult(Intent intent, int requestCode) {
		LogUtil.debug(TAG, "onCreate. class = " + getClass().getSimpleName());
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Delegates to the host, so the statistics report in onCreate carries the host's tag.
	 */
	public String getStatisticsTag() {
		return activity.getStatisticsTag();
	}

}
