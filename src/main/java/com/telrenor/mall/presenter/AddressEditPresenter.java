/*
 * Loads the signed-in user's shipping addresses and marks one of them as the default, reporting
 * each outcome to AddressEditView. Both methods start from the map that RequestBuilder.create()
 * emits, fill it in place with doOnNext, and turn it into one address-service call in flatMap. The
 * request is tied to the activity so that it is unsubscribed on DESTROY, and it finishes in a
 * SimpleSubscriber. The query passes the map itself, while the update sends it as a JSON body.
 * Each request ends with view.onRequestFinished() whatever its flag, so the view can clear its
 * busy state in one place.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.user.AddressEditView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.api.UserAddressApi;
import com.telrenor.mall.model.Address;
import com.telrenor.mall.model.HttpRes;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class AddressEditPresenter extends BasePresenter<AddressEditView, RxAppCompatActivity> {
    public AddressEditPresenter(AddressEditView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * Fetches the address list for the user held in UserSession; the list arrives in the
     * response's body field and is passed to the view unchanged.
     */
    public void loadAddressList() {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) {
                        // Needs a user in the session; an exception thrown inside doOnNext travels
                        // down the chain as an error rather than out of this method.
                        reqDataMap.put("userId", UserSession.getInstance().getUser().userId);
                        reqDataMap.put("ref", 1);
                    }
                }
        ).flatMap(new Func1<Map<String, Object>, Observable<HttpRes<List<Address>>>>() {
            @Override
            public Observable<HttpRes<List<Address>>> call(Map<String, Object> map) {
                UserAddressApi service = ApiServiceFactory.createService(UserAddressApi.class);
                return service.queryAddress(map);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
        ).compose(RxSchedulers.ioMainTransformer()
        ).subscribe(new SimpleSubscriber<HttpRes<List<Address>>>() {
            @Override
            public void handleData(HttpRes<List<Address>> data) {
                view.showAddressList(data.body);
            }
            @Override
            public void handleCompletion(boolean hasError) {
                view.onRequestFinished();
            }
        });
    }

    /**
     * Sends the whole address back through updateAddress with is_default forced to 1, whatever
     * address.isDefault holds, so an address whose isDefault is 0 still goes out as the default.
     */
    public void setDefaultAddress(final Address address) {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) {
                        reqDataMap.put("userId", UserSession.getInstance().getUser().userId);
                        reqDataMap.put("ref", 1);
                        reqDataMap.put("province", address.province);
                        reqDataMap.put("city", address.city);
                        reqDataMap.put("district", address.district);
                        reqDataMap.put("detail_address", address.detail);
                        reqDataMap.put("recv_user_name", address.username);
                        reqDataMap.put("recv_phone_no", address.mobile);
                        reqDataMap.put("is_default", 1);
                        reqDataMap.put("id", address.id);
                    }
                }
        ).flatMap(new Func1<Map<String, Object>, Observable<HttpRes>>() {
            @Override
            public Observable<HttpRes> call(Map<String, Object> map) {
                // The map is serialized here, after doOnNext has filled it, so a key added at any
                // later point would not reach the body.
                RequestBody body = RequestBody
                        .create(MediaType.parse("application/json"),
                                JsonUtil.toJson(map));
                UserAddressApi service = ApiServiceFactory.createService(UserAddressApi.class);
                return service.updateAddress(body);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
        ).compose(RxSchedulers.ioMainTransformer()
        ).subscribe(new SimpleSubscriber<HttpRes>() {
            @Override
            public void handleData(HttpRes data) {
                // The caller's Address object is changed only here, after a response has come
                // back, so until then it keeps its old isDefault value; the view then receives
                // that same instance.
                address.isDefault = 1;
                view.onDefaultAddressSet(address);
            }
            @Override
            public void handleCompletion(boolean hasError) {
                view.onRequestFinished();
            }
        });
    }
}
