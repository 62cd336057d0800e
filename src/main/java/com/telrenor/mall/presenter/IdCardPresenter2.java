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

import okhttp3.u;
import okhttp3.z;

import rx.b.d;
import rx.c_2;

/**
 * Loads and submits the user's id card data for IdCardView2.
 */
public class IdCardPresenter2 extends BasePresenter<IdCardView2, RxAppCompatActivity> {
    public IdCardPresenter2(IdCardView2 view, RxAppCompatActivity context) {
        super(view, context);
    }

    public void loadIdCard() {
        // Returns the map unchanged. getUserCardInfo below takes no arguments, so nothing in the
        // map is sent.
        RequestBuilder.create().d(

                new d<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> a(Map<String, Object> reqDataMap) {
                        return reqDataMap;
                    }
                })

                .c(new d<Map<String, Object>, c_2<HttpResult<IdCard>>>() {
                    @Override
                    public c_2<HttpResult<IdCard>> a(Map<String, Object> reqDataMap) {
                        return ApiServiceFactory.createService(UserApi.class).getUserCardInfo();
                    }
                }
                )
                .a(context.a(ActivityEvent.DESTROY))
                .a(RxSchedulers.ioMainTransformer())
                .b(new SimpleSubscriber<HttpResult<IdCard>>() {
                    @Override
                    public void handleData(HttpResult<IdCard> data) {
                        // data.data is passed to showIdCard without a null check.
                        view.showIdCard(data.data);
                    }

                    @Override
                    public void handleCompletion(boolean hasError) {
                        view.onRequestFinished();
                    }
                });
    }

    /**
     * Submits the caller's requestMap as JSON. The response body is not read; only success is
     * reported to the view.
     */
    public void submitIdCard(final Map<String, Object> requestMap) {
        RequestBuilder.create().d(
                new d<Map<String, Object>, String>() {
                    @Override
                    public String a(Map<String, Object> reqDataMap) {
                        // Serializes requestMap, not reqDataMap, so entries put into reqDataMap
                        // are not sent.
                        return JsonUtil.toJson(requestMap);
                    }
                })
                .c(new d<String, c_2<HttpResult>>() {
                    @Override
                    public c_2<HttpResult> a(String dataJson) {
                        // Logs the full request JSON, which is everything in requestMap.
                        LogUtil.log(dataJson);
                        z body = z
                                .create(u.a("application/json"), dataJson);
                        UserApi service = ApiServiceFactory.createService(UserApi.class);
                        return service.saveUserCardInfo(body);
                    }
                })
                .a(context.a(ActivityEvent.DESTROY))
                .a(RxSchedulers.ioMainTransformer())
                .b(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult data) {
                        view.onIdCardSubmitted();
                    }
                    @Override
                    public void handleCompletion(boolean hasError) {
                        view.onRequestFinished();
                    }
                });
    }
}
