/*
 * Fetches the user's stored ID card details and submits edited ones, reporting to IdCardView2.
 * Both requests start from RequestBuilder.create() only to get an emission that drives the chain;
 * neither sends the map it emits. Loading calls getUserCardInfo with no arguments, and submitting
 * posts the caller's map as JSON to saveUserCardInfo. Both unsubscribe on activity DESTROY and end
 * with view.onRequestFinished().
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.user.IdCardView2;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.IdCard;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Func1;
import rx.Observable;

public class IdCardPresenter2 extends BasePresenter<IdCardView2, RxAppCompatActivity> {
    public IdCardPresenter2(IdCardView2 view, RxAppCompatActivity context) {
        super(view, context);
    }

    public void loadIdCard() {
        // This map step returns its input unchanged and adds nothing to the request.
        RequestBuilder.create().map(

                new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> reqDataMap) {
                        return reqDataMap;
                    }
                })

                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<IdCard>>>() {
                    @Override
                    public Observable<HttpResult<IdCard>> call(Map<String, Object> reqDataMap) {
                        // The emitted map is ignored because getUserCardInfo takes no parameters.
                        return ApiServiceFactory.createService(UserApi.class).getUserCardInfo();
                    }
                }
                )
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<IdCard>>() {
                    @Override
                    public void handleData(HttpResult<IdCard> data) {
                        // The IdCard inside the result is handed to the view as it is; ret is not
                        // checked here.
                        view.showIdCard(data.data);
                    }

                    @Override
                    public void handleCompletion(boolean hasError) {
                        view.onRequestFinished();
                    }
                });
    }

    /**
     * The caller builds the full payload; none of the keys RequestBuilder puts into its own map
     * are merged in.
     */
    public void submitIdCard(final Map<String, Object> requestMap) {
        RequestBuilder.create().map(
                new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> reqDataMap) {
                        // Serializes requestMap, not reqDataMap, and does so when the chain runs,
                        // so any change the caller makes to requestMap before then is included.
                        return JsonUtil.toJson(requestMap);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String dataJson) {
                        LogUtil.log(" ---> saveUserCardInfo");
                        RequestBody body = RequestBody
                                .create(MediaType.parse("application/json"), dataJson);
                        UserApi service = ApiServiceFactory.createService(UserApi.class);
                        return service.saveUserCardInfo(body);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult data) {
                        // onIdCardSubmitted receives no data from the response.
                        view.onIdCardSubmitted();
                    }
                    @Override
                    public void handleCompletion(boolean hasError) {
                        view.onRequestFinished();
                    }
                });
    }
}
