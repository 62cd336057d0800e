/*
 * Retrofit interface in which each call sends its map entries as query parameters on a GET. Each
 * returns an rx Observable, wrapped in HttpResult, that makes the request once it is subscribed.
 */
package com.telrenor.mall.api;

import com.telrenor.mall.model.Advertisement;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Version;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * App version and ad settings.
 */
public interface AppApi {
    @GET("app/getAppUpdateListInfo")
    Observable<HttpResult<Version>> getAppUpdateListInfo(@QueryMap Map<String, Object> params);

    @GET("app/getActivityPackage")
    Observable<HttpResult<Advertisement>> getActivityPackage(@QueryMap Map<String, Object> params);
}
