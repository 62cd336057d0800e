/*
 * Loads one page of sale order data and passes its data part to SaleOrderView.showSaleOrders.
 * loadSaleOrders fills the paging and day parameters, picks the endpoint by type, and stops at the
 * activity's DESTROY event.
 */
package com.telrenor.mall.presenter2;

import com.telrenor.mall.api.DataApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Pager;
import com.telrenor.mall.model.SaleOrder;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.view.SaleOrderView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SaleOrderPresenter extends BasePresenter<SaleOrderView,RxAppCompatActivity> {
    public SaleOrderPresenter(SaleOrderView view, RxAppCompatActivity lifecycleProvider) {
        super(view, lifecycleProvider);
    }

    /**
     * The pager, day and type are read only when RequestBuilder's map arrives, so they are final
     * and captured by the callbacks; failures are ignored because handleCompletion is empty.
     */
    public void loadSaleOrders(final Pager pager,final int day,final int type){
        RequestBuilder.create()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        // The server's pageIndex takes pager.pageNum, and day is sent as a string,
                        // so day 7 becomes "7", while the page fields go in unchanged.
                        params.put("pageSize", pager.pageSize);
                        params.put("pageIndex", pager.pageNum);
                        params.put("day",String.valueOf(day));
                    }
                }).flatMap(new Func1<Map<String, Object>, Observable<HttpResult<SaleOrder>>>() {
            @Override
            public Observable<HttpResult<SaleOrder>> call(Map<String, Object> params) {
                // type 2 requests the commission detail, any other type the order detail
                if(type==2)
                    return ApiServiceFactory.createService(DataApi.class)
                            .getUserCommDetail(params);
                else
                    return ApiServiceFactory.createService(DataApi.class)
                            .getUserOrderDetail(params);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<SaleOrder>>() {
                    @Override
                    public void handleData(HttpResult<SaleOrder> saleOrderHttpResult) {
                        // Only the data part of the reply reaches the view; ret is not checked
                        // here, so a reply with any ret is shown.
                        view.showSaleOrders(saleOrderHttpResult.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }

                });
    }
}
