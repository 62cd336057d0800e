/*
 * Sends a check code to a mobile number and then validates a code the user typed, reporting the
 * success of each to VerifyCodeView. Both methods put one value into the map from
 * RequestBuilder.create() in doOnNext and pass the map directly to a UserApi call. Both
 * unsubscribe on activity DESTROY. Neither handleCompletion does anything, so the view hears only
 * of a result and gets no call when a request ends without one.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.setting.VerifyCodeView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeView, RxAppCompatActivity> {
    private final String sendCheckCodeAction = "sendCheckCode";
    private final String validateCheckCodeAction = "validationCheckCode";

    public VerifyCodePresenter(VerifyCodeView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * Builds the same request as sendMobileCode in LoginPresenter: getCheckCode with only the
     * mobile added.
     */
    public void sendCheckCode(final String mobile) {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) { reqDataMap.put("mobile", mobile); }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> reqDataMap) { return ApiServiceFactory.createService(UserApi.class).getCheckCode(reqDataMap);}
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
                ).compose(RxSchedulers.ioMainTransformer()
                ).subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult data) {
                        view.onCodeSent();
                    }

                    // Left empty, so neither success nor failure produces a completion callback
                    // for the view.
                    @Override
                    public void handleCompletion(boolean hasError) {

                    }
                });
    }

    /**
     * Only verifyCode is added here; the mobile is not sent again with it.
     */
    public void validateCheckCode(final String verifyCode) {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) { reqDataMap.put("verifyCode", verifyCode); }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> reqDataMap) { return ApiServiceFactory.createService(UserApi.class).checkVerifyCode(reqDataMap);}
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
                ).compose(RxSchedulers.ioMainTransformer()
                ).subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult data) {
                        // onVerifySuccess carries no response data.
                        view.onVerifySuccess();
                    }

                    @Override
                    public void handleCompletion(boolean hasError) {

                    }
                });
    }
}
