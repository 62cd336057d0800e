/*
 * Fetches the user's bank cards and submits a withdraw request, both through UserApi services, and
 * hands the results to WithdrawView. Each request is bound to the activity's DESTROY event, passed
 * through RxSchedulers' io-to-main transformer and handled by a SimpleSubscriber, so no result
 * reaches the view after the activity is destroyed. A failed withdraw runs WithdrawHelper's static
 * fail callback when one is set.
 */
package com.telrenor.mall.presenter.withdraw;

import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.withdraw.WithdrawView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.model.BankCardList;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Withdraw;
import com.telrenor.mall.react.helper.WithdrawHelper;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class WithdrawPresenter extends BasePresenter<WithdrawView, RxAppCompatActivity> {

    public WithdrawPresenter(WithdrawView view, RxAppCompatActivity lifecycleProvider) {
        super(view, lifecycleProvider);
    }

    public void loadBankCards() {
        // Sent empty; the bank card request takes no parameters here.
        HashMap<String, Object> params = new HashMap<>();
        ApiServiceFactory.createService(UserApi.class).getBankCardList(params)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<BankCardList>>() {
                    @Override
                    public void handleData(HttpResult<BankCardList> result) {
                        // The whole HttpResult goes to the view, unlike withdraw, which passes
                        // only its data.
                        view.showBankCards(result);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        // do nothing
                    }
                });
    }

    public void withdraw(Map<String, Object> params) {
        // The value that RequestBuilder.create emits is ignored. The map serializes the params
        // captured from this method's argument, so the JSON is built when the chain runs rather
        // than when withdraw is called.
        RequestBuilder.create().map(new Func1<Map<String, Object>, String>() {
            @Override
            public String call(Map<String, Object> stringObjectMap) {
                return JsonUtil.toJson(params);
            }
        }).flatMap(new Func1<String, Observable<HttpResult<Withdraw>>>() {
            @Override
            public Observable<HttpResult<Withdraw>> call(String json) {
                LogUtil.log(json);
                // The JSON string is sent as the raw request body with the application/json media
                // type.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                return ApiServiceFactory.createService(UserApi.class).applyWithdraw(body);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<Withdraw>>() {
                    @Override
                    public void handleData(HttpResult<Withdraw> result) {
                        // Only the Withdraw payload reaches the view; the HttpResult wrapper stays
                        // in the presenter.
                        view.showWithdrawResult(result.data);
                    }

                    @Override
                    public void handleCompletion(boolean isError) {
                        // The static callback may be unset, so it runs only when it is present and
                        // the request ended in an error.
                        if (isError && WithdrawHelper.failCallback != null) {
                            WithdrawHelper.failCallback.invoke();
                        }
                    }
                });
    }
}
