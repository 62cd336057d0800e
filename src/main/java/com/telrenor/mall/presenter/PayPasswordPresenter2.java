/*
 * Sets the user's payment password through editUserInfo and marks it as set in the local session.
 * The password is put into the map from RequestBuilder.create() and serialized in one step, then
 * posted as JSON and retried on error after a delay; on ret 1 it is recorded in UserSession before
 * the view is told. The chain unsubscribes on activity DESTROY, which also cancels a pending retry
 * timer. Only success reaches the view, because handleCompletion is empty.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.setting.PayPasswordView2;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class PayPasswordPresenter2 extends BasePresenter<PayPasswordView2, RxAppCompatActivity> {
    private final String addPayPasswordAction = "addPayPassword";

    public PayPasswordPresenter2(PayPasswordView2 view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * The password goes out in the JSON body as given; nothing here checks or encodes it.
     */
    public void addPayPassword(final String payPassword) {
        RequestBuilder.create().map(
                new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> reqDataMap) {
                        // This step runs again on each retry, and putting the key again simply
                        // overwrites it with the same value.
                        reqDataMap.put("payPassword", payPassword);
                        return JsonUtil.toJson(reqDataMap);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String dataJson) {
                        RequestBody body = RequestBody
                                .create(MediaType.parse("application/json"), dataJson);
                        UserApi service = ApiServiceFactory.createService(UserApi.class);
                        return service.editUserInfo(body);
                    }
                })
                /* 每次出错后等待 5 秒再重试，最多 3 次 */
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> attempts) {
                        // The error itself is not checked. Every error of any kind maps to the
                        // same 5-second delay; after the third retry it goes on to the subscriber.
                        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
                            // A new counter is created each time retryWhen calls this function,
                            // once per subscription, so it starts at 0 on every addPayPassword
                            // call.
                            private int retries;

                            @Override
                            public Observable<?> call(Throwable error) {
                                // Trace: errors 1, 2 and 3 raise retries to 1, 2 and 3, and each
                                // waits 5 seconds before another attempt. Error 4 makes it 4,
                                // which is above 3, so at most four requests are made and the
                                // fourth error is passed on.
                                return ++retries > 3 ? Observable.error(error) : Observable.timer(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .doOnNext(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult data) {
                        // Requires a user in the session. On success sets isPayPassword to 1 and
                        // saves the session in a step separate from handleData.
                        if (data.ret == 1) {
                            UserSession.getInstance().getUser().isPayPassword = 1;
                            UserSession.getInstance().save();
                        }
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult data) {
                       view.onPayPwdSuccess();
                    }
                    // Empty, so after a failed request nothing here tells the view that the
                    // request has ended.
                    @Override
                    public void handleCompletion(boolean hasError) {
                    }
                });
    }
}
