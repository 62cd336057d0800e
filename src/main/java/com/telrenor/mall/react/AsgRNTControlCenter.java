/*
 * Exposes a React Native module that lets JavaScript start payment, withdrawal, sharing, QR image
 * saving, SMS and screen navigation on the current Android activity. Most methods take the current
 * activity and either start another activity with the shared slide-in transition or hand off to a
 * static helper (PayHelper, WithdrawHelper, ShareHelper), which reports back through JS callbacks
 * or events. The constructor stores the React context in a static field that the static methods
 * and shareDone read, so a module instance must be constructed before any of them runs.
 */
package com.telrenor.mall.react;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.telrenor.mall.R;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.act.WebViewAct;
import com.telrenor.mall.act.react.BaseReactAct;
import com.telrenor.mall.act.react.StatisticsChartAct;
import com.telrenor.mall.act.setting.SettingsAct;
import com.telrenor.mall.react.helper.EventEmitter;
import com.telrenor.mall.react.helper.PayHelper;
import com.telrenor.mall.react.helper.ShareHelper;
import com.telrenor.mall.react.helper.WithdrawHelper;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.RxSchedulers;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class AsgRNTControlCenter extends ReactContextBaseJavaModule {

    /**
     * Static, so it holds the context of the most recently constructed module; the static methods
     * here read it because they have no instance.
     */
    public static ReactContext reactContext;

    public AsgRNTControlCenter(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * PayHelper keeps both callbacks until the payment result arrives; channel 1 and 2 pick the
     * two payment routes, and other values start nothing.
     */
    @ReactMethod
    public static void invokePay(int channel, String payInfo, Callback successCallback, Callback errorCallback) {
        PayHelper.pay(reactContext.getCurrentActivity(), channel, payInfo, successCallback, errorCallback);
    }

    @ReactMethod
    public static void saveQRImageToLibraryByBase64String(String imgStr) {
        // The current activity must be MainAct or the cast fails; the base64 string is logged in
        // full before the presenter saves it.
        LogUtil.log(" ---> " + imgStr);
        ((MainAct)reactContext.getCurrentActivity()).getPresenter().saveImageData(imgStr);
    }

    /**
     * WithdrawHelper invokes errorCallback at once when no activity is in front, otherwise only
     * after its user-info request.
     */
    @ReactMethod
    public void invokeWithdraw(final Callback successCallback, final Callback errorCallback) {
        WithdrawHelper.withdraw(getCurrentActivity(), successCallback, errorCallback);
    }

    /**
     * Opens SettingsAct for result with request code 1000; with no current activity the call
     * returns silently.
     */
    @ReactMethod
    public void openSettingPage(final Callback successCallback, final Callback errorCallback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SettingsAct.class);
            activity.startActivityForResult(intent, 1000);
            activity.overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
        }
    }

    /**
     * Same MainAct requirement as the base64 variant; here the presenter's saveImage receives the
     * URL.
     */
    @ReactMethod
    public static void downLoadQRCodeImageByUrl(String url) {
        ((MainAct)reactContext.getCurrentActivity()).getPresenter().saveImage(url);
    }

    @ReactMethod
    public void invokeOnlineService(final String url) {
        // A null or empty URL ends the call before any permission prompt.
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Activity activity =  getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Camera permission is requested before the page opens; the activity must be an
        // RxAppCompatActivity so bindToLifecycle can end the subscription with the activity's
        // lifecycle.
        RxPermissions.getInstance(activity)
                .request(new String[]{Manifest.permission.CAMERA})
                .compose(((RxAppCompatActivity)activity).<Boolean>bindToLifecycle())
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void handleData(Boolean granted) {
                        // Denial shows a toast and opens nothing; a grant opens WebViewAct with
                        // the URL under the "url" extra.
                        if (!granted) {
                            CustomToast.showToast(activity.getApplicationContext(), R.string.main_per_camera, true);
                        } else {
                            Intent intent = new Intent(activity, WebViewAct.class);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
                        }
                    }

                    @Override
                    public void handleCompletion(boolean isError) {
                    }
                });
    }

    /**
     * Passes both ints as extras named like the parameters, e.g. shopId 12 and type 2 reach
     * StatisticsChartAct as "shopId"=12 and "type"=2.
     */
    @ReactMethod
    public void invokeChart(int shopId, int type) {
        final Activity activity =  getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, StatisticsChartAct.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("type", type);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
        }
    }

    /**
     * JavaScript reaches this module under this name.
     */
    @Override
    public String getName() { return "AsgRNTControlCenter"; }

    /**
     * ShareHelper records shareType, which shareDone later includes in the event it sends to JS.
     */
    @ReactMethod
    public void share(String shareInfo, String shareType) {
        ShareHelper.share(getCurrentActivity(), shareInfo, shareType);
    }

    /**
     * Not a ReactMethod: Java code calls it to notify JS, and EventEmitter logs and drops the
     * event while reactContext is still null.
     */
    public static void shareDone(String eventName) {
        EventEmitter.emitEvent(reactContext, eventName);
    }

    @ReactMethod
    public void sendMessage(String phoneNumber) {
        final Activity activity = getCurrentActivity();
        // The cast requires an RxAppCompatActivity for bindUntilEvent, which stops delivery once
        // the activity is destroyed.
        RxAppCompatActivity rxAppCompatActivity = (RxAppCompatActivity)activity;

        RxPermissions.getInstance(activity)
                .request(new String[]{Manifest.permission.SEND_SMS})
                .compose(RxSchedulers.<Boolean>ioMainTransformer())
                .compose(rxAppCompatActivity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void handleData(Boolean granted) {
                        // On a grant the SMS composer opens addressed to phoneNumber with an empty
                        // body; a denial does nothing.
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                            intent.putExtra("sms_body", "");
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void handleCompletion(boolean isError) {
                    }
                });
    }

    /**
     * Dismisses the loading dialog that BaseReactAct keeps in a static field, and does nothing
     * when there is none.
     */
    @ReactMethod
    public void closeLoadingDialog(){
        if (BaseReactAct.loadingDialog != null) {
            LogUtil.log(" ---> close");
            BaseReactAct.loadingDialog.dismiss();
        }
    }

}
