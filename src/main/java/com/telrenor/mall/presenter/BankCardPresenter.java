/*
 * Loads and adds bank cards by posting JSON bodies to UserApi. Each method turns a map into a JSON
 * string with JsonUtil, wraps it in an OkHttp RequestBody of type application/json inside flatMap,
 * and calls the service. The result is bound to the activity's DESTROY event, run through the
 * RxSchedulers transformer and delivered to the view by a SimpleSubscriber. The two methods differ
 * in where the JSON comes from: loadBankCards serializes the map RequestBuilder emits, while
 * addBankCard serializes the caller's map. No state is kept between calls.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.view.wallet.BankCardView;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.model.HttpResult;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class BankCardPresenter extends BasePresenter<BankCardView, RxAppCompatActivity> {

    public BankCardPresenter(BankCardView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * Posts whatever map RequestBuilder emits, unchanged, as the JSON body of getBankList, and
     * passes the returned list straight to the view. handleCompletion is empty, so this method
     * never calls hideLoading.
     */
    public void loadBankCards() {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> map) {
                        return JsonUtil.toJson(map);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult<List<BankCard>>>>() {
                    @Override
                    public Observable<HttpResult<List<BankCard>>> call(String json) {
                        // The full request JSON is logged before the body is built.
                        LogUtil.log(json);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                        return ApiServiceFactory.createService(UserApi.class).getBankList(body);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<List<BankCard>>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<List<BankCard>>>() {
                    @Override
                    public void handleData(HttpResult<List<BankCard>> result) {
                        view.showBankCards(result.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                    }
                });
    }

    /**
     * The map emitted by RequestBuilder is ignored here; only params is serialized, so the body
     * holds exactly the caller's entries. Loading is hidden in handleCompletion for either value
     * of error, while onAddSuccess comes only from handleData.
     */
    public void addBankCard(final Map<String, Object> params) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> map) {
                        return JsonUtil.toJson(params);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String json) {
                        LogUtil.log(" ---> addBankCardInfo");
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                        return ApiServiceFactory.createService(UserApi.class).addBankCardInfo(body);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult result) {
                        view.onAddSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });

    }
}
