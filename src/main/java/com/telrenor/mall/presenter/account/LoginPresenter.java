/*
 * Covers four ways into an account: requesting an SMS code, logging in with that code, logging in
 * with a parameter map, and logging in with a WeChat authorization code. Each method builds a
 * single Rx request, binds it to the activity's DESTROY event, applies the RxSchedulers
 * transformer and reports through a SimpleSubscriber whose handleCompletion hides loading. The
 * login methods also write to the shared UserSession. loginWithCode stores a new User in
 * handleData. loginWithParams and loginWithWechat store one in doOnNext, before the view is
 * notified, and only when the response passes their checks.
 */
package com.telrenor.mall.presenter.account;

import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.api.WechatApi;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.telrenor.mall.model.WxInfo;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginPresenter extends BasePresenter<com.telrenor.mall.view.account.LoginView, RxAppCompatActivity> {

    public LoginPresenter(com.telrenor.mall.view.account.LoginView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * 发送短信验证码
     *
     * @param mobile 输入的手机号
     */
    public void sendSmsCode(final String mobile) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
                        // Only the mobile number is added. The request goes to the same
                        // getCheckCode endpoint as the register and reset-password code requests.
                        map.put("mobile", mobile);
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        return ApiServiceFactory.createService(UserApi.class).getCheckCode(map);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult httpResult) {
                        view.onSmsSent();
                    }

                    // Hides loading for either value of error.
                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 验证码登录
     *
     * @param mobile      手机号
     * @param verifyCode  输入的验证码
     */
    public void loginWithCode(final String mobile, final String verifyCode) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
                        // The code login reuses the username and password keys: the mobile number
                        // goes under "username" and the typed code under "password".
                        map.put("username", mobile);
                        map.put("password", verifyCode);
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<User>>>() {
                    @Override
                    public Observable<HttpResult<User>> call(Map<String, Object> map) {
                        return ApiServiceFactory.createService(UserApi.class).mobileLogin(map);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<User>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<User>>() {
                    @Override
                    public void handleData(HttpResult<User> httpResult) {
                        // A fresh User is built instead of storing httpResult.data. Only mobile
                        // (taken from the argument, not the response), sessionId and bindPhoneFlag
                        // reach UserSession; other response fields are dropped.
                        User user = new User();
                        user.mobile = mobile;
                        user.sessionId = httpResult.data.sessionId;
                        user.bindPhoneFlag = httpResult.data.bindPhoneFlag;
                        UserSession.getInstance().updateUser(user);
                        // The session is updated before onLoginSuccess, so the view finds the new
                        // user already set when it reacts.
                        view.onLoginSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 登录，成功且为店主时保存用户信息
     *
     * @param params 登录参数
     */
    public void loginWithParams(final Map<String, Object> params) {
        ApiServiceFactory.createService(UserApi.class).login(params)
                .doOnNext(new Action1<HttpResult<User>>() {
                    @Override
                    public void call(HttpResult<User> httpResult) {
                        User data = httpResult.data;
                        // Short-circuit order matters: data is dereferenced only once ret is 1, so
                        // a failed response with no data never reaches data.sessionId. Example:
                        // ret 1 with a sessionId but shopkeeperFlag false leaves the session
                        // untouched, yet showUser still receives the user.
                        if (httpResult.ret == 1 && data.sessionId != null && data.shopkeeperFlag) {
                            // The mobile comes from the caller's params; it is cast to String and
                            // is null if the key is absent. It is written onto the response object
                            // itself, so the User passed to showUser carries it too.
                            data.mobile = (String) params.get("mobile");
                            UserSession.getInstance().updateUser(data);
                        }
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<User>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<User>>() {
                    @Override
                    public void handleData(HttpResult<User> httpResult) {
                        view.showUser(httpResult.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 微信登录
     *
     * @param code 微信返回授权码
     */
    public void loginWithWechat(String code) {
        // The authorization code is passed to wechatLogin unchanged.
        ApiServiceFactory.createService(WechatApi.class).wechatLogin(code)
                .doOnNext(new Action1<HttpResult<WxInfo>>() {
                    @Override
                    public void call(HttpResult<WxInfo> result) {
                        WxInfo data = result.data;
                        // All four conditions must hold. They are checked left to right, so data's
                        // fields are read only after ret is 1; otherwise nothing is stored, though
                        // showWxInfo still receives the WxInfo.
                        if (result.ret == 1
                                && data.bindUserPhoneFlag
                                && data.shopkeeperFlag
                                && data.sessionId != null) {
                            // Only the sessionId is copied into the new User; no other WxInfo
                            // field is carried over.
                            User currentUser = new User();
                            currentUser.sessionId = data.sessionId;
                            UserSession.getInstance().updateUser(currentUser);
                        }
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<WxInfo>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<WxInfo>>() {
                    @Override
                    public void handleData(HttpResult<WxInfo> httpResult) {
                        view.showWxInfo(httpResult.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }
}
