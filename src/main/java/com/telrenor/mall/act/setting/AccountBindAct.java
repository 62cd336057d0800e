/*
 * Shows the account-link screen: the user's mobile number, whether a WeChat account is linked, and
 * rows to change the login and withdraw passwords. The user comes from UserSession in initView. A
 * WeChat click either sends an authorization request to the WeChat app or opens an unbind dialog,
 * and the result of that request arrives as a StringEvent on RxBus. Both binding and unbinding go
 * through ProfilePresenter, which reports back through the AccountBindView callbacks; those hide
 * the loading view, update the row text and write the new wechatFlag back into the session.
 */
package com.telrenor.mall.act.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.act.login.ResetPasswordAct;
import com.telrenor.mall.dialog.CommonAlertDialog;
import com.telrenor.mall.model.User;
import com.telrenor.mall.presenter.ProfilePresenter;
import com.telrenor.mall.rx.RxBus;
import com.telrenor.mall.rx.event.StringEvent;
import com.telrenor.mall.listener.LoggingSubscriber;
import com.telrenor.mall.listener.SilentSubscriber;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.view.setting.AccountBindView;
import com.telrenor.mall.widget.ImageTextLRView;
import com.telrenor.mall.widget.LoadingView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

public class AccountBindAct extends BaseAct<ProfilePresenter> implements AccountBindView {


    /**
     * The session user is read in initView. Its wechatFlag is 1 when an account is linked and 0
     * when none is, and updateWechatFlag keeps it in step with the session.
     */
    private User user;
    private CommonAlertDialog dialog;
    private IWXAPI wxApi;

    @Bind(R.id.account_bind_mobile)
    ImageTextLRView mMobile;
    @Bind(R.id.account_bind_wx)
    ImageTextLRView mWx;
    @Bind(R.id.account_bind_login)
    ImageTextLRView mUpdatePwd;
    @Bind(R.id.account_bind_withdraw)
    ImageTextLRView mWithdrawPwd;
    @Bind(R.id.account_bind_loading)
    LoadingView mLoading;

    /**
     * Changes the same User object held here and passes it to UserSession, so later readers of the
     * session see the new flag.
     */
    private void updateWechatFlag(int wechatFlag) {
        user.wechatFlag = wechatFlag;
        UserSession.getInstance().updateUser(user);
    }

    private void sendWxAuth() {
        // The WeChat API handle is created and registered only on the first call and is reused
        // after that.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(AccountBindAct.this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "123456789";
        wxApi.sendReq(req);
    }

    private void onWechatClicked() {
        // Only a flag of 0 starts binding; any other value, such as 1, opens the unbind dialog
        // built in initView.
        if (user.wechatFlag == 0) {
            sendWxAuth();
        } else {
            dialog.show();
        }
    }

    private void gotoInputVerifyCode() {
        startAct(InputVerifyCodeAct.class);
        enterAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_bind;
    }

    @Override
    protected void initView() {
        setTitleText(R.string.setting_account);
        user = UserSession.getInstance().getUser();
        mMobile.setRightText(user.mobile);

        // 设置微信绑定信息
        if (user.wechatFlag == 1) {
            mWx.setRightText(R.string.account_bind);
        }

        // 取消绑定的弹出框
        dialog = new CommonAlertDialog(this).build().setContent(R.string.account_unbind_content).setLeftButton(R.string.cancel, null).setRightButton(R.string.account_unbind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoading.setVisibility(View.VISIBLE);
                mLoading.setText(R.string.ing_unbind);
                presenter.unbindWechat();
            }
        });

        // 收到事件后发起微信绑定
        RxBus.getInstance().toObservable(StringEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new LoggingSubscriber<StringEvent>() {
                    @Override
                    protected void handleNext(StringEvent event) {
                        mLoading.setVisibility(View.VISIBLE);
                        mLoading.setText(R.string.ing_bind);
                        presenter.bindWechat(event.value);
                    }
                });
    }

    @Override
    protected void initListeners() {
        RxView.clicks(mWithdrawPwd).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SilentSubscriber<Void>() {
            @Override
            public void handleNext(Void avoid) {
                gotoInputVerifyCode();
            }
        });

        RxView.clicks(mWx).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SilentSubscriber<Void>() {
            @Override
            public void handleNext(Void avoid) {
                onWechatClicked();
            }
        });

        RxView.clicks(mUpdatePwd).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SilentSubscriber<Void>() {
            @Override
            public void handleNext(Void avoid) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isModifyPsw", true);
                startAct(ResetPasswordAct.class, bundle);
                enterAnim();
            }
        });
    }


    @Override
    protected void initData() {
        // The presenter is created here. The dialog and bus handlers read the presenter field only
        // when they fire, not when they are set up.
        presenter = new ProfilePresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        exitAnim();
    }

    @Override
    public void hideLoading() {
        // The null check lets this run even when the views are no longer bound.
        if (mLoading != null)
            mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onBindSuccess() {
        mLoading.setVisibility(View.GONE);
        mWx.setRightText(R.string.account_bind);
        // 绑定成功
        CustomToast.showToast(this, R.string.account_bind_success, true);
        updateWechatFlag(1);
    }

    @Override
    public void onUnbindSuccess() {
        mLoading.setVisibility(View.GONE);
        mWx.setRightText(R.string.account_no);
        // 解绑成功
        CustomToast.showToast(this, R.string.account_unbind_success, true);
        updateWechatFlag(0);
    }

}
