/*
 * Retrofit interface using three request styles. @FormUrlEncoded calls send their map entries as
 * form fields, @Body calls send a RequestBody built by the caller, and GET calls send query
 * parameters or nothing at all. Every method returns an rx Observable that makes the request once
 * it is subscribed. Answers use HttpResult, typed where data carries a payload and raw where only
 * ret and msg matter; addPushToken alone answers HttpRes2.
 */
package com.telrenor.mall.api;

import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.model.BankCardList;
import com.telrenor.mall.model.HttpRes2;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.IdCard;
import com.telrenor.mall.model.User;
import com.telrenor.mall.model.Withdraw;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Account, profile, bank card, withdrawal and feedback requests.
 */
public interface UserApi {
    @FormUrlEncoded
    @POST("user/getCheckCode")
    Observable<HttpResult> getCheckCode(@FieldMap Map<String, Object> params);

    @POST("user/getVerifyCode")
    Observable<HttpResult> getVerifyCode(@Body RequestBody body);

    @FormUrlEncoded
    @POST("user/checkVerifyCode")
    Observable<HttpResult> checkVerifyCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/login")
    Observable<HttpResult<User>> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/mobileLogin")
    Observable<HttpResult<User>> mobileLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/userRegister")
    Observable<HttpResult<User>> userRegister(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<HttpResult> resetPassword(@FieldMap Map<String, Object> params);

    /**
     * Takes no parameters, and the answer's data is the whole User.
     */
    @GET("user/getUserInfo")
    Observable<HttpResult<User>> getUserInfo();

    @POST("user/editUserInfo")
    Observable<HttpResult> editUserInfo(@Body RequestBody body);

    /**
     * Both uploads answer with a User rather than a bare result.
     */
    @POST("user/uploadUserPhoto")
    Observable<HttpResult<User>> uploadUserPhoto(@Body RequestBody body);

    @POST("user/uploadUserCard")
    Observable<HttpResult<User>> uploadUserCard(@Body RequestBody body);

    @GET("user/getUserCardInfo")
    Observable<HttpResult<IdCard>> getUserCardInfo();

    @POST("user/saveUserCardInfo")
    Observable<HttpResult> saveUserCardInfo(@Body RequestBody body);

    /**
     * A raw HttpResult, so only ret and msg carry the outcome.
     */
    @POST("user/payVerify")
    Observable<HttpResult> payVerify(@Body RequestBody body);

    /**
     * Answers HttpRes2 instead of HttpResult, so the outcome is read from errorCode.
     */
    @FormUrlEncoded
    @POST("user/addPushToken")
    Observable<HttpRes2> addPushToken(@FieldMap Map<String, Object> params);

    @GET("user/getBankCardList")
    Observable<HttpResult<BankCardList>> getBankCardList(@QueryMap Map<String, Object> params);

    /**
     * This fetch is posted with a body, and it answers with the list of BankCard directly rather
     * than a BankCardList.
     */
    @POST("user/getBankList")
    Observable<HttpResult<List<BankCard>>> getBankList(@Body RequestBody body);

    @POST("user/addBankCardInfo")
    Observable<HttpResult> addBankCardInfo(@Body RequestBody body);

    /**
     * Delete is form-encoded, whereas add posts a body.
     */
    @FormUrlEncoded
    @POST("user/deleteBankCardInfo")
    Observable<HttpResult> deleteBankCardInfo(@FieldMap Map<String, Object> params);

    @POST("user/applyWithdraw")
    Observable<HttpResult<Withdraw>> applyWithdraw(@Body RequestBody body);

    /**
     * These are the type names FeedbackAct offers; uploadSuggestionImg returns the picture's
     * address in IdCard.url.
     */
    @GET("user/getSuggestionTypes")
    Observable<HttpResult<List<String>>> getSuggestionTypes();

    @POST("user/uploadSuggestionImg")
    Observable<HttpResult<IdCard>> uploadSuggestionImg(@Body RequestBody body);

    @POST("user/addSuggestionInfo")
    Observable<HttpResult> addSuggestionInfo(@Body RequestBody body);
}
