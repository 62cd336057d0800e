/*
 * Resets a forgotten password in two steps. sendResetCode requests a code for a mobile number
 * through getCheckCode and copies the session id from the response onto the user already held by
 * UserSession. resetPassword then sends the username, new password and code to the resetPassword
 * endpoint. Both requests start from RequestBuilder's map, are bound to the activity's DESTROY
 * event, pass through the RxSchedulers transformer and hide loading in handleCompletion for either
 * value of error.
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
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ResetPasswordPresenter extends BasePresenter<com.telrenor.mall.view.account.ResetPasswordView, RxAppCompatActivity> {

    public ResetPasswordPresenter(com.telrenor.mall.view.account.ResetPasswordView view, RxAppCompatActivity context) {
        super(view, context);
    }

    public void sendResetCode(final String mobile) {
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
                    public void handleData(HttpResult result) {
                        // The session id is read from the top-level result, not from result.data.
                        // It is written onto the existing user object in place rather than through
                        // updateUser. UserSession must already hold a user, since a null from
                        // getUser() would throw NullPointerException here.
                        UserSession.getInstance().getUser().sessionId = result.sessionId;
                        view.onCodeSent();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }

    public void resetPassword(final String username, final String newPassword, final String code) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
                        // The account is identified by the key username here, while the code
                        // request above used the key mobile; both values are passed exactly as the
                        // caller gives them.
                        map.put("username", username);
                        map.put("newPassword", newPassword);
                        map.put("code", code);
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        return ApiServiceFactory.createService(UserApi.class).resetPassword(map);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult result) {
                        // A successful reset leaves UserSession unchanged; only the view is
                        // notified.
                        view.onResetSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }
}
