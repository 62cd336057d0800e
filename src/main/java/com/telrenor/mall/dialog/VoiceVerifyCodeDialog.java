/*
 * Asks the user to confirm a voice verification code and, on confirm, requests one for the given
 * phone number and toasts the outcome. The context must be an RxAppCompatActivity, whose lifecycle
 * bounds both the button click streams and the request. Confirm closes the dialog first.
 * sendVoiceCode() then builds a JSON body, posts it through UserApi and reports success or failure
 * with toasts on the application context.
 */
package com.telrenor.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VoiceVerifyCodeDialog extends Dialog {

    private RxAppCompatActivity activity;
    private TextView cancelView, confirmView;
    private String phone;

    public VoiceVerifyCodeDialog(@NonNull Context context, String phone) {
        super(context, R.style.dialog);
        // The cast throws ClassCastException for any other kind of context.
        activity = ((RxAppCompatActivity) context);
        this.phone = phone;
        initViews();
    }

    private void initViews() {
        Window dw = getWindow();
        dw.setContentView(R.layout.voice_verify_code_dialog);
        dw.setBackgroundDrawableResource(R.drawable.shape_white_ellipse_bg_5);

        cancelView = (TextView) findViewById(R.id.voice_verify_code_cancel);
        confirmView = (TextView) findViewById(R.id.voice_verify_code_confirm);

        //Button Listeners
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // throttleFirst passes the first tap and drops further taps for one second, and
        // bindToLifecycle ends the stream at the activity's matching lifecycle event.
        RxView.clicks(cancelView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(activity.<Void>bindToLifecycle())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void retData) {
                        dismiss();
                    }

                    @Override
                    public void handleCompletion(boolean isError) {

                    }
                });

        RxView.clicks(confirmView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(activity.<Void>bindToLifecycle())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void retData) {
                        // The dialog is closed before the request starts, so the outcome is
                        // reported only by toast, which is why the toasts use the application
                        // context.
                        dismiss();
                        sendVoiceCode();
                    }

                    @Override
                    public void handleCompletion(boolean isError) {

                    }
                });
    }

    private void sendVoiceCode() {
        // The map emitted by RequestBuilder.create() gets the message type and the phone number
        // added before serialization; the whole chain then runs through RxSchedulers and stays
        // bound to the activity until DESTROY, so no toast fires after the activity is gone.
        RequestBuilder.create().doOnNext(new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> map) {
                map.put("msgType", 20);// 20:语音验证码
                map.put("mobile", phone);
            }
        }).flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
            @Override
            public Observable<HttpResult> call(Map<String, Object> map) {
                // The map becomes a JSON body, and flatMap switches the stream to the
                // getVerifyCode call.
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("application/json"), JsonUtil.toJson(map));
                return ApiServiceFactory.createService(UserApi.class)
                        .getVerifyCode(requestBody);
            }
        }).compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult httpResult) {
                        CustomToast.showToast(activity.getApplicationContext(),
                                R.string.voice_vc_send_success,
                                true);
                    }

                    @Override
                    public void handleCompletion(boolean isError) {
                        // The failure toast appears only when the stream ended in error; a
                        // successful response was already toasted in handleData.
                        if (isError) {
                            CustomToast.showToast(activity.getApplicationContext(), R.string.login_voice_verify_code_failure, true);
                        }
                    }
                });
    }
}
