/*
 * Base Rx subscriber for network calls that screens each response before subclasses see it. onNext
 * checks three response envelopes in turn and shows the server's message as a toast on failure.
 * Session-expiry codes go to logoutAndRedirect instead. Only items that pass every check reach
 * handleData. handleCompletion is called with false on completion and true on error, so subclasses
 * get one end signal either way, while non-response items such as click events go straight to
 * handleData.
 */
package com.telrenor.mall.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telrenor.mall.R;
import com.telrenor.mall.act.CustomApplication;
import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.model.HttpRes;
import com.telrenor.mall.model.HttpRes2;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.DesCipher;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.NetworkUtil;
import com.telrenor.mall.util.SpUtil;

import java.util.Map;

import rx.Subscriber;

/**
 * Simple [Rx Subscriber] to handle exception
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    // application context
    private Context context;

    public abstract void handleData(T data);

    public abstract void handleCompletion(boolean error);

    public SimpleSubscriber() {
        // The application context is used so the subscriber holds no activity and can still read
        // resources and start activities after one is gone.
        context = CustomApplication.getInstance().getApplicationContext();
    }

    // shows the message as a toast when the network is available
    private void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg) && msg != null && NetworkUtil.isNetworkAvailable()) {
            CustomToast.showToast(context, msg, true);
        }
    }

    private void logoutAndRedirect() {
        SpUtil.clearPrefs(context, "device_token_info");
        UserSession.getInstance().logout();
        if (this.context == null) {
            this.context = CustomApplication.getInstance().getApplicationContext();
        }
        Intent intent = new Intent(this.context, WxLoginAct.class);
        // Starting an activity from the application context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    @Override
    public void onCompleted() {
        handleCompletion(false);
    }

    @Override
    public void onError(Throwable e) {
        String error = e.getMessage();
        LogUtil.log(" ---> " + error);
        // Only errors that carry a message show the generic failure toast; handleCompletion still
        // runs for every error.
        if (error != null) {
            String exMsg = context.getResources().getString(R.string.failure_http);
            showMessage(exMsg);
        }
        handleCompletion(true);
    }

    @Override
    public void onNext(T data) {
        if (data instanceof HttpResult) {
            // common http result
            HttpResult res = (HttpResult) data;
            // ret 1 is success and 200 or -99 end the session; any other value is a failure whose
            // data holds DES-encrypted Base64 JSON with a message field.
            if (res.ret != 1) {
                if (res.ret != 200 && res.ret != -99) {
                    if (res.data != null && !TextUtils.isEmpty(res.data.toString())) {
                        String encryptedMsg = res.data.toString();
                        try {
                            String error = DesCipher.decryptBase64(encryptedMsg);
                            Map<String, String> json = JsonUtil.toMap(error);
                            LogUtil.log("ErrorMsg: " + DesCipher.decryptBase64(encryptedMsg));
                            showMessage(json.get("message"));
                        } catch (Exception e) {
                            LogUtil.log("SimpleSubscriber Exception: " + e.toString());
                            showMessage(res.msg);
                        }
                    } else {
                        showMessage(res.msg);
                    }
                    return;
                } else {
                    logoutAndRedirect();
                    return;
                }
            }
        }
        // The checks are independent, so a successful HttpResult still passes through the later
        // instanceof tests before reaching handleData.
        if (data instanceof HttpRes) {
            HttpRes res = (HttpRes) data;
            if (res.header.rspType != 0) {
                // rspType 0 is success and 2001 ends the session; any other value shows rspDesc.
                if (res.header.rspType == 2001) {
                    logoutAndRedirect();
                    return;
                }
                showMessage(res.header.rspDesc);
                return;
            }
        }
        if (data instanceof HttpRes2) {
            HttpRes2 res = (HttpRes2) data;
            if (!TextUtils.equals("0000", res.errorCode)) {
                showMessage(res.errormsg);
                return;
            }
        }

        // handle data
        handleData(data);
    }
}
