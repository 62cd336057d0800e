/*
 * Retrofit interface. The query sends its map as GET parameters and gets an HttpRes holding a list
 * of Address. Save, update and delete post a RequestBody prepared by the caller and get a raw
 * HttpRes whose body is untyped.
 */
package com.telrenor.mall.api;

import com.telrenor.mall.model.Address;
import com.telrenor.mall.model.HttpRes;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Receipt addresses; the answers come in HttpRes form.
 */
public interface UserAddressApi {
    @GET("address/queryAddress")
    Observable<HttpRes<List<Address>>> queryAddress(@QueryMap Map<String, Object> params);

    @POST("address/saveAddress")
    Observable<HttpRes> saveAddress(@Body RequestBody body);

    @POST("address/updateAddress")
    Observable<HttpRes> updateAddress(@Body RequestBody body);

    @POST("address/deleteAddress")
    Observable<HttpRes> deleteAddress(@Body RequestBody body);
}
