/*
 * Retrofit interface. wechatLogin and bindWechat post the single code as a form field, bindUser
 * posts its map as form fields, and unbindWechat posts with no body; each returns an rx
 * Observable.
 */
package com.telrenor.mall.api;

import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.WxInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * WeChat login and binding; code is the authorization code WeChat answers with.
 */
public interface WechatApi {
    @FormUrlEncoded
    @POST("wechat/wechatLogin")
    Observable<HttpResult<WxInfo>> wechatLogin(@Field("code") String code);

    @FormUrlEncoded
    @POST("wechat/bindUser")
    Observable<HttpResult<WxInfo>> bindUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("wechat/bindWechat")
    Observable<HttpResult> bindWechat(@Field("code") String code);

    @POST("wechat/unbindWechat")
    Observable<HttpResult> unbindWechat();
}
