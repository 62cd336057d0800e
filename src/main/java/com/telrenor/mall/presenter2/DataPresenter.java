/*
 * Builds the order, visitor and revenue chart requests for a fragment-hosted ChartView without
 * subscribing to them. Each method creates a DataApi service and passes the caller's parameter map
 * unchanged to one endpoint. After any error it waits five seconds and retries. The stream ends at
 * the fragment's DESTROY event, and then the shared scheduler transformer is applied. Nothing is
 * sent until the caller subscribes, and each subscription sends its own request.
 */
package com.telrenor.mall.presenter2;

import com.telrenor.mall.api.DataApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Order;
import com.telrenor.mall.model.Revenue;
import com.telrenor.mall.model.Visitor;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.view.ChartView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class DataPresenter extends BasePresenter<ChartView,RxFragment> {
    public DataPresenter(ChartView view, RxFragment lifecycleProvider) {
        super(view, lifecycleProvider);
    }

    /**
     * Returns a cold stream: the order request is made on subscription, and again on every retry.
     */
    public Observable<HttpResult<Order>> fetchOrders(Map<String, Object> params) {
        return ApiServiceFactory.createService(DataApi.class)
                .getOrderData(params)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // Each error becomes a five-second timer whose tick triggers
                        // resubscription, so errors never reach the subscriber and retries have no
                        // count limit; only the DESTROY binding ends them.
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return Observable.timer(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                }).compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Same retry and lifecycle pipeline as fetchOrders, aimed at the visitor endpoint.
     */
    public Observable<HttpResult<Visitor>> fetchVisitors(Map<String, Object> params) {
        return ApiServiceFactory.createService(DataApi.class)
                .getVisitorData(params)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return Observable.timer(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                }).compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Same pipeline again for revenue; a change to the retry delay has to be made in all three
     * methods to keep them in step.
     */
    public Observable<HttpResult<Revenue>> fetchRevenue(Map<String, Object> params) {
        return ApiServiceFactory.createService(DataApi.class)
                .getRevenueData(params)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return Observable.timer(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                }).compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer());
    }
}
