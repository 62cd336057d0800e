/*
 * Decides what the withdraw action from JavaScript opens: withdraw shows a loading dialog and
 * refreshes the user from the server, then startWithdraw routes by the session user's verifyFlag
 * to the withdraw screen, an identity-check prompt or an auth screen. Each call overwrites the
 * callbacks and the dialog, which are kept in static fields. The fail callback fires when there is
 * no activity, when the request errors, or when verification is pending.
 */
package com.telrenor.mall.react.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.telrenor.mall.R;
import com.telrenor.mall.act.setting.IdCardOCRAct;
import com.telrenor.mall.act.setting.InfoAuthAct;
import com.telrenor.mall.act.wallet.WalletWithdrawAct;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.dialog.CommonAlertDialog;
import com.telrenor.mall.dialog.LoadingDialog;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

public class WithdrawHelper {

    /**
     * Static so that handleCompletion dismisses the dialog created by the latest call.
     */
    public static LoadingDialog loadingDialog;
    public static Callback successCallback;
    public static Callback failCallback;

    public static void withdraw(Activity activity, final Callback success, final Callback error) {
        successCallback = success;
        failCallback = error;

        // With no activity the fail callback fires at once and no request is made.
        if (activity == null) {
            failCallback.invoke();
            return;
        }
        loadingDialog = new LoadingDialog(activity, R.style.alert_dialog_style);
        loadingDialog.show();

        // The cast requires an RxAppCompatActivity; bindUntilEvent stops delivery after that
        // activity is destroyed.
        RxAppCompatActivity rxAppCompatActivity = (RxAppCompatActivity) activity;
        ApiServiceFactory.createService(UserApi.class)
                .getUserInfo()
                .doOnNext(new Action1<HttpResult<User>>() {
                    @Override
                    public void call(HttpResult<User> userInfo) {
                        // Only ret 1 updates the session; other results leave the cached user in
                        // place, and startWithdraw still reads it.
                        if (userInfo.ret == 1) {
                            UserSession.getInstance().updateUser(userInfo.data);
                        }
                    }
                })
                .compose(rxAppCompatActivity.<HttpResult<User>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<User>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<User>>() {
                    @Override
                    public void handleData(HttpResult<User> result) {
                        // Runs for any delivered result, so routing uses the session user whether
                        // or not this refresh updated it.
                        startWithdraw(activity, success, error);
                    }

                    @Override
                    public void handleCompletion(boolean isError) {
                        // The dialog is dismissed on success and on error; only an error also
                        // invokes the fail callback.
                        loadingDialog.dismiss();
                        if (isError) {
                            failCallback.invoke();
                        }
                    }
                });
    }

    /**
     * Compares verifyFlag with TextUtils.equals, so a null flag matches none of "1", "2" or "0"
     * and opens InfoAuthAct.
     */
    private static void startWithdraw(Activity activity, Callback success, Callback error) {
        User user = UserSession.getInstance().getUser();

        // "1" opens WalletWithdrawAct with isAsgWithdraw false, and no callback is invoked on this
        // path.
        if (TextUtils.equals(user.verifyFlag, "1")) {
            Intent intent = new Intent(activity, WalletWithdrawAct.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAsgWithdraw", false);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
        } else if (TextUtils.equals(user.verifyFlag, "2")) {
            // "2" reports failure to JS and shows the my_wallet_auth_ing_hint toast.
            failCallback.invoke();
            CustomToast.showToast(activity, R.string.my_wallet_auth_ing_hint, true);
        } else if (TextUtils.equals(user.verifyFlag, "0")) {
            // "0" asks for confirmation: cancel runs an empty handler, and OK opens IdCardOCRAct.
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.build()
                    .setContent(R.string.my_wallet_auth_hint)
                    .setLeftButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setRightButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, IdCardOCRAct.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
                        }
                    })
                    .show();
        } else {
            Intent intent = new Intent(activity, InfoAuthAct.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
        }
    }

}
