/*
 * Registers a new account by phone. sendRegisterCode asks UserApi's getCheckCode to send a code to
 * a mobile number. register then sends the mobile, chosen password and that code to userRegister.
 * On success it stores a new User holding the mobile and the returned sessionId in UserSession
 * before telling the view. Both requests start from RequestBuilder's map, are bound to the
 * activity's DESTROY event, pass through the RxSchedulers transformer and hide loading in
 * handleCompletion for either value of error.
 */
package com.telrenor.mall.presenter.account;

import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class RegisterPresenter extends BasePresenter<com.telrenor.mall.view.account.RegisterView, RxAppCompatActivity> {

    public RegisterPresenter(com.telrenor.mall.view.account.RegisterView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * Uses the same request shape as the login and reset-password code requests: one "mobile"
     * entry posted to getCheckCode. Success only triggers onCodeSent, and nothing is stored.
     */
    public void sendRegisterCode(final String mobile) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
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
                        view.onCodeSent();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * All three values are added under the keys mobile, password and code with no checks here, so
     * empty strings are sent as they are.
     */
    public void register(final String mobile, final String password, final String code) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
                        map.put("mobile", mobile);
                        // 提交用户设置的密码
                        map.put("password", password);
                        map.put("code", code);
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<User>>>() {
                    @Override
                    public Observable<HttpResult<User>> call(Map<String, Object> map) {
                        // The map is passed to userRegister as-is, not serialized to a JSON body
                        // as the bank-card and feedback presenters do.
                        return ApiServiceFactory.createService(UserApi.class).userRegister(map);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<User>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<User>>() {
                    @Override
                    public void handleData(HttpResult<User> result) {
                        // Only the mobile given by the caller and the sessionId from result.data
                        // go into the new User. UserSession is updated before onRegisterSuccess,
                        // so the view finds the session already set.
                        User currentUser = new User();
                        currentUser.mobile = mobile;
                        currentUser.sessionId = result.data.sessionId;
                        UserSession.getInstance().updateUser(currentUser);
                        view.onRegisterSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }
}
