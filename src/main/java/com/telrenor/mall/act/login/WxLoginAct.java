/*
 * Runs the WeChat sign-in screen. A tap on the WeChat button sends an authorization request to the
 * WeChat app. The returned code arrives as a StringEvent on RxBus and is exchanged through
 * WechatApi.wechatLogin for a WxInfo. A bound shopkeeper gets a stored session and goes to
 * MainAct; an unbound account goes to WxBindMobileAct, whose result 30 also leads to MainAct;
 * anything else gets a hint dialog. The underlined link switches to LoginAct.
 */
package com.telrenor.mall.act.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.api.WechatApi;
import com.telrenor.mall.config.AppConfig;
import com.telrenor.mall.dialog.CommonAlertDialog;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.telrenor.mall.model.WxInfo;
import com.telrenor.mall.rx.RxBus;
import com.telrenor.mall.rx.event.StringEvent;
import com.telrenor.mall.listener.LoggingSubscriber;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.widget.LoadingView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WxLoginAct extends BaseAct {
    @Bind(R.id.wx_login) ImageView wxLogin;
    @Bind(R.id.wx_mobile_login) TextView mobileLogin;
    @Bind(R.id.wx_loading) LoadingView mLoadingView;
    /**
     * Created and registered on the first auth request and reused for every later one.
     */
    private IWXAPI wxApi;

    @Override protected int getLayoutId() {
        return R.layout.wx_login;
    }

    @Override protected void initView() {
        TextPaint paint = mobileLogin.getPaint();
        // setFlags replaces all paint flags at once, which is why anti-aliasing is switched back
        // on right after.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
    }

    @Override protected void initListeners() {
        RxView.clicks(wxLogin).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SimpleSubscriber<Void>() {
            @Override public void handleCompletion(boolean isError) {
            }

            @Override public void handleData(Void aVoid) {
                sendWxAuthRequest();
            }
        });

        // Receives the WeChat authorization code posted after the auth request returns
        RxBus.getInstance().toObservable(StringEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new LoggingSubscriber<StringEvent>() {
                    @Override protected void handleNext(StringEvent event) {
                        // Until DESTROY, every StringEvent posted on the bus is treated as an
                        // authorization code and starts a login.
                        loginWithCode(event.value);
                    }
                });

        RxView.clicks(mobileLogin).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override public void handleCompletion(boolean isError) {
                    }

                    @Override public void handleData(Void aVoid) {
                        goLoginAct();
                    }
                });
    }

    /**
     * No presenter is used; the login request goes straight to the API service in loginWithCode.
     */
    @Override protected void initPresenter() {

    }

    private void loginWithCode(String code) {
        mLoadingView.setText(R.string.ing_login);
        mLoadingView.setVisibility(View.VISIBLE);
        // The result reaches handleWxInfo only while the activity is not yet destroyed.
        ApiServiceFactory.createService(WechatApi.class).wechatLogin(code)
                .doOnNext(new Action1<HttpResult<WxInfo>>() {
                    @Override
                    public void call(HttpResult<WxInfo> wxInfoHttpResult) {
                        // Store the session as soon as a bound shopkeeper account logs in
                        WxInfo wxInfo = wxInfoHttpResult.data;
                        // This is the same test handleWxInfo uses before opening MainAct, plus ret
                        // == 1. doOnNext runs before the subscriber, so the session is already in
                        // UserSession when goMainAct reads it.
                        if (wxInfoHttpResult.ret == 1 && wxInfo.bindUserPhoneFlag && wxInfo.shopkeeperFlag
                                && wxInfo.sessionId != null) {
                            User user = new User();
                            user.sessionId = wxInfo.sessionId;
                            UserSession.getInstance().updateUser(user);
                        }
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<WxInfo>>() {
                    @Override public void handleCompletion(boolean isError) {
                        // Hides the loading view on completion and on error alike, because an
                        // error never reaches handleData.
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override public void handleData(HttpResult<WxInfo> wxInfoHttpResult) {
                        handleWxInfo(wxInfoHttpResult.data);
                    }
                });
    }

    private void handleWxInfo(WxInfo wxInfo) {
        mLoadingView.setVisibility(View.GONE);
        Intent intent = new Intent();

        // The order matters: an unbound account always goes to binding first, even with a session;
        // e.g. bound false and shopkeeper true opens WxBindMobileAct.
        if (!wxInfo.bindUserPhoneFlag) {
            intent.setClass(this, WxBindMobileAct.class);
            intent.putExtra("openId", wxInfo.openId);
            // Request code 1000 pairs with the check in onActivityResult.
            startActivityForResult(intent, 1000);
            enterAnim();
        } else if (wxInfo.sessionId == null || !wxInfo.shopkeeperFlag) {
            // The account is bound but has no session or is not a shopkeeper, so the hint is shown
            // instead of entering.
            showErrorDialog();
        } else {
            goMainAct();
        }
    }

    private CommonAlertDialog errorDialog;

    private void showErrorDialog() {

        errorDialog =
                new CommonAlertDialog(this).build().setContent(R.string.zmall_hint).setSingleButton(
                        R.string.ok, new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                errorDialog.dismiss();
                            }
                        });
        errorDialog.show();
    }

    private void goMainAct() {
        // Reads the user stored earlier in UserSession and passes its session id to MainAct as
        // accessToken, together with the app name and platform type.
        User user = UserSession.getInstance().getUser();
        Bundle bundle = new Bundle();
        bundle.putString("componentName", AppConfig.appName);
        bundle.putString("userStatus", AppConfig.ChannelCodes.platformType);
        bundle.putString("accessToken", user.sessionId);
        startAct(MainAct.class, bundle);
        exitAnim();
        finish();
    }

    private void goLoginAct() {
        // Switches to the phone-number login screen and closes this one.
        startAct(LoginAct.class);
        enterAnim();
        this.finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30 is returned by WxBindMobileAct once the mobile is bound
        if (requestCode == 1000 && resultCode == 30) {
            goMainAct();
            finish();
        }
    }

    /**
     * Requests the WeChat auth code with the user-info scope. The answer comes back later as the
     * RxBus event handled in initListeners, not as a return value.
     */
    private void sendWxAuthRequest() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(WxLoginAct.this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "123456789";
        wxApi.sendReq(req);
    }
}
