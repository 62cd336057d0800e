/*
 * Verifies a payment password with the server and retries failed attempts. checkPayPassword puts
 * the password into the map from RequestBuilder, serializes it to JSON and posts it to payVerify.
 * On failure it waits and resubscribes through retryWhen, before the stream is bound to the
 * activity's DESTROY event and run through the RxSchedulers transformer. The view gets
 * onVerifySuccess on data, and hideLoading only when error is true.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.view.wallet.PayPasswordView;
import com.telrenor.mall.model.HttpResult;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class PayPasswordPresenter extends BasePresenter<PayPasswordView, RxAppCompatActivity> {
    /**
     * Set to "checkPayPassword" in the constructor for every instance; being final, it never
     * changes afterwards.
     */
    private final String operation;

    public PayPasswordPresenter(PayPasswordView view, RxAppCompatActivity context) {
        super(view, context);
        this.operation = "checkPayPassword";
    }

    public void checkPayPassword(final String payPassword) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> map) {
                        // The password is added to the emitted map before serialization, so it
                        // travels in the JSON body under "payPassword".
                        map.put("payPassword", payPassword);
                        return JsonUtil.toJson(map);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String json) {
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                        return ApiServiceFactory.createService(UserApi.class).payVerify(body);
                    }
                })
                // 出错后等待 2 秒再重试，最多 3 次
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    // Every failure is handled the same way; after the third retry the error goes
                    // on to the subscriber. Retrying subscribes upstream again, so the map and
                    // body are rebuilt on each attempt.
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> notifications) {
                        // A new counting function, with retries starting at 0, is created each
                        // time retryWhen's function runs. That happens once per subscription to
                        // the chain, so retries counts the failures of a single checkPayPassword
                        // call.
                        return notifications.flatMap(new Func1<Throwable, Observable<?>>() {
                            private int retries;

                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // Trace: failures 1, 2 and 3 raise retries to 1, 2 and 3, each
                                // within the limit, so a 2-second timer fires and the chain is
                                // subscribed again. Failure 4 makes retries 4, which is over 3, so
                                // Observable.error passes it on. That allows at most four requests
                                // and six seconds of waiting.
                                return ++retries > 3 ? Observable.error(throwable) : Observable.timer(2L, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult result) {
                        view.onVerifySuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        // Loading is hidden only when error is true; after a success it stays visible.
                        if (error) {
                            view.hideLoading();
                        }
                    }
                });
    }


}
