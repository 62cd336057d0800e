/*
 * Binds and unbinds a WeChat account through WechatApi. Unlike the presenters that build a
 * parameter map, both methods call the service directly. Each binds the stream to the activity's
 * DESTROY event, applies the RxSchedulers transformer and reports to the view through a
 * SimpleSubscriber that calls hideLoading for either value of error.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.api.WechatApi;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.view.setting.AccountBindView;
import com.telrenor.mall.model.HttpResult;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class ProfilePresenter extends BasePresenter<AccountBindView, RxAppCompatActivity> {

    public ProfilePresenter(AccountBindView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * The unbind request takes no arguments; onUnbindSuccess is called only from handleData.
     */
    public void unbindWechat() {
        ApiServiceFactory.createService(WechatApi.class).unbindWechat()
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult result) {
                        view.onUnbindSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * The code is passed to bindWechat unchanged, with no null or empty check here.
     */
    public void bindWechat(String code) {
        ApiServiceFactory.createService(WechatApi.class).bindWechat(code)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult result) {
                        view.onBindSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }
}
