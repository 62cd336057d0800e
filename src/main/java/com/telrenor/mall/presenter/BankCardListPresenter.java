/*
 * Drives a bank card list screen: one call removes a card by id, the other fetches a page of
 * cards. Both follow the same Rx pipeline. RequestBuilder.create() emits a parameter map, a step
 * adds this request's keys, and flatMap hands the map to a UserApi service from ApiServiceFactory.
 * The stream is then bound to the activity's DESTROY event, passed through the RxSchedulers
 * transformer, and a SimpleSubscriber reports back to the view. The presenter keeps no state
 * between calls, so the two methods can be called in any order and more than once.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.view.wallet.BankCardListView;
import com.telrenor.mall.model.BankCardList;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Pager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BankCardListPresenter extends BasePresenter<BankCardListView, RxAppCompatActivity> {

    public BankCardListPresenter(BankCardListView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * Sends the card id under the key "id" to deleteBankCardInfo. Only handleData reaches the
     * view, through onDeleteSuccess. handleCompletion does nothing for either value of error, so
     * this method never calls hideLoading.
     */
    public void deleteBankCard(final int id) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
                        map.put("id", id);
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        return ApiServiceFactory.createService(UserApi.class).deleteBankCardInfo(map);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult result) {
                        view.onDeleteSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                    }
                });
    }

    /**
     * doOnNext fills the emitted map in place rather than returning a new one. For a Pager with
     * pageSize 20 and pageNum 3, the request carries pageSize=20 and pageNumber=3; note that
     * pageNum is sent under the longer key "pageNumber".
     */
    public void loadBankCardList(final Pager pager) {
        RequestBuilder.create()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        map.put("pageSize", pager.pageSize);
                        map.put("pageNumber", pager.pageNum);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<BankCardList>>>() {
                    @Override
                    public Observable<HttpResult<BankCardList>> call(Map<String, Object> map) {
                        return ApiServiceFactory.createService(UserApi.class).getBankCardList(map);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<BankCardList>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<BankCardList>>() {
                    @Override
                    public void handleData(HttpResult<BankCardList> listHttpResult) {
                        // The list sits two levels down: result.data is the BankCardList, and its
                        // own data field is what the view receives.
                        view.showBankCards(listHttpResult.data.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                    }
                });
    }
}
