/*
 * Handles phone-code login through a WeChat binding. One method asks the server to send a code to
 * a mobile number, and the other binds the mobile, openId and code through WechatApi. Both fill
 * the map from RequestBuilder.create() in doOnNext and pass the map itself to the service rather
 * than a JSON body. wxLogin writes the returned session id into UserSession before the view sees
 * the result, so code reacting to onWxLoginResult can already read it. Both requests unsubscribe
 * on activity DESTROY and end with view.onRequestFinished().
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.user.LoginView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.api.WechatApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.telrenor.mall.model.WxInfo;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class LoginPresenter extends BasePresenter<LoginView, RxAppCompatActivity> {
    public LoginPresenter(LoginView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * Only the mobile key is added; success is reported with no data, and this class never sees
     * the code itself.
     */
    public  void sendMobileCode(final String mobile) {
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
                        view.onMobileCodeSent();
                    }

                    @Override
                    public void handleCompletion(boolean hasError) {
                        view.onRequestFinished();
                    }
                });
    }

    /**
     * All three values go to bindUser as plain map entries, with no check on any of them here.
     */
    public void wxLogin(final String mobile, final String openId, final String verifyCode) {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) {
                        reqDataMap.put("mobile", mobile);
                        reqDataMap.put("openId", openId);
                        reqDataMap.put("verifyCode", verifyCode);
                    }
                }
        ).flatMap(new Func1<Map<String, Object>, Observable<HttpResult<WxInfo>>>() {
            @Override
            public Observable<HttpResult<WxInfo>> call(Map<String, Object> map) {
                WechatApi service = ApiServiceFactory.createService(WechatApi.class);
                return service.bindUser(map);
            }
        }).doOnNext(new Action1<HttpResult<WxInfo>>() {
            @Override
            public void call(HttpResult<WxInfo> data) {
                WxInfo wxInfo = data.data;
                // A session is stored only when all three conditions hold. For example, ret 1 with
                // a non-null sessionId and shopkeeperFlag false stores nothing, yet the result
                // still flows on to the subscriber.
                if (data.ret == 1 && wxInfo.sessionId != null && wxInfo.shopkeeperFlag) {
                    // The new User carries only sessionId; what updateUser does with its unset
                    // fields decides what remains of any earlier user in the session.
                    User user = new User();
                    user.sessionId = data.data.sessionId;
                    UserSession.getInstance().updateUser(user);
                }
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
        ).compose(RxSchedulers.ioMainTransformer()
        ).subscribe(new SimpleSubscriber<HttpResult<WxInfo>>() {
            @Override
            public void handleData(HttpResult<WxInfo> data) {
                // The view gets the whole WxInfo, so it can check the same fields tested above to
                // tell whether a session was stored.
                view.onWxLoginResult(data.data);
            }
            @Override
            public void handleCompletion(boolean hasError) {
                view.onRequestFinished();
            }
        });
    }
 }
