package com.telrenor.mall.presenter;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.user.PayPasswordView2;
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

import okhttp3.u;
import okhttp3.z;

import rx.b.b_2;
import rx.b.d;
import rx.c_2;

/**
 * Sets the user's pay password and records this in the session.
 */
public class PayPasswordPresenter2 extends BasePresenter<PayPasswordView2, RxAppCompatActivity> {
    private final String addPayPasswordAction = "addPayPassword";

    public PayPasswordPresenter2(PayPasswordView2 view, RxAppCompatActivity context) {
        super(view, context);
    }

    public void addPayPassword(final String payPassword) {
        RequestBuilder.create().d(
                new d<Map<String, Object>, String>() {
                    @Override
                    public String a(Map<String, Object> reqDataMap) {
                        // payPassword is added while the JSON is built, so it goes out in the same
                        // editUserInfo body as any other entries in reqDataMap.
                        reqDataMap.put("payPassword", payPassword);
                        return JsonUtil.toJson(reqDataMap);
                    }
                })
                .c(new d<String, c_2<HttpResult>>() {
                    @Override
                    public c_2<HttpResult> a(String dataJson) {
                        z body = z
                                .create(u.a("application/json"), dataJson);
                        UserApi service = ApiServiceFactory.createService(UserApi.class);
                        return service.editUserInfo(body);
                    }
                })
                /* 每次出错后等待 5 秒再重试 */
                .f(new d<c_2<? extends Throwable>, c_2<?>>() {
                    @Override
                    public c_2<?> a(c_2<? extends Throwable> attempts) {
                        // Neither the error nor an attempt count is checked. Every error of any
                        // kind maps to the same 5-second delay, with no limit on the number of
                        // attempts.
                        return attempts.c(new d<Throwable, c_2<?>>() {
                            @Override
                            public c_2<?> a(Throwable error) {
                                return c_2.a(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .a(new b_2<HttpResult>() {
                    @Override
                    public void a(HttpResult data) {
                        // Requires a user in the session. Sets isPayPassword to 1 and saves the
                        // session in a step separate from handleData.
                        UserSession.getInstance().getUser().isPayPassword = 1;
                        UserSession.getInstance().save();
                    }
                })
                .a(context.a(ActivityEvent.DESTROY))
                .a(RxSchedulers.ioMainTransformer())
                .b(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult data) {
                       view.onPayPasswordAdded();
                    }
                    // Empty: this request never calls onRequestFinished.
                    @Override
                    public void handleCompletion(boolean hasError) {
                    }
                });
    }
}
