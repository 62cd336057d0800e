/*
 * Retrofit interface of GET requests whose map entries become query parameters, each returning an
 * rx Observable of HttpResult. The three figure calls return Order, Visitor and Revenue. The two
 * detail calls share SaleOrder: one gives order records, the other commission records.
 */
package com.telrenor.mall.api;

import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Order;
import com.telrenor.mall.model.Revenue;
import com.telrenor.mall.model.SaleOrder;
import com.telrenor.mall.model.Visitor;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Shop statistics and sales lists.
 */
public interface DataApi {
    @GET("data/getOrderData")
    Observable<HttpResult<Order>> getOrderData(@QueryMap Map<String, Object> params);

    @GET("data/getVisitorData")
    Observable<HttpResult<Visitor>> getVisitorData(@QueryMap Map<String, Object> params);

    @GET("data/getRevenueData")
    Observable<HttpResult<Revenue>> getRevenueData(@QueryMap Map<String, Object> params);

    @GET("data/getUserOrderDetail")
    Observable<HttpResult<SaleOrder>> getUserOrderDetail(@QueryMap Map<String, Object> params);

    @GET("data/getUserCommDetail")
    Observable<HttpResult<SaleOrder>> getUserCommDetail(@QueryMap Map<String, Object> params);
}
