/*
 * Deletes and saves shipping addresses for the user in UserSession and tells AddressView when each
 * has finished. Each method fills the map from RequestBuilder.create() in doOnNext and serializes
 * it to a JSON body in flatMap. It then calls the address service, unsubscribes on activity
 * DESTROY and reports through a SimpleSubscriber. Saving covers both creating and editing: one
 * payload is built from the Address, and the isNew flag only chooses which endpoint receives it.
 * handleCompletion ignores its flag, so view.onRequestFinished() runs after success and failure
 * alike.
 */
package com.telrenor.mall.presenter;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.user.AddressView;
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

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class AddressPresenter extends BasePresenter<AddressView, RxAppCompatActivity> {
    public AddressPresenter(AddressView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * Only the user id, the fixed ref value 1 and the address id go into the body; no other field
     * of the address is sent for a delete.
     */
    public void deleteAddress(final int addressId) {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) {
                        reqDataMap.put("userId", UserSession.getInstance().getUser().userId);
                        reqDataMap.put("ref", 1);
                        reqDataMap.put("id", addressId);
                    }
                }
        ).flatMap(new Func1<Map<String, Object>, Observable<HttpRes>>() {
            @Override
            public Observable<HttpRes> call(Map<String, Object> map) {
                RequestBody body = RequestBody
                        .create(MediaType.parse("application/json"),
                                JsonUtil.toJson(map));
                UserAddressApi service = ApiServiceFactory.createService(UserAddressApi.class);
                return service.deleteAddress(body);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
        ).compose(RxSchedulers.ioMainTransformer()
        ).subscribe(new SimpleSubscriber<HttpRes>() {
            @Override
            public void handleData(HttpRes data) {
                // The view gets no id or response data back, only the signal that the call
                // produced a result.
                view.onAddressDeleted();
            }
            @Override
            public void handleCompletion(boolean hasError) {
                view.onRequestFinished();
            }
        });
    }

    /**
     * Unlike setDefaultAddress in AddressEditPresenter, is_default is taken here from
     * address.isDefault as it is, so saving keeps whatever default state the caller set.
     */
    public void saveAddress(final Address address, final boolean isNew) {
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
                        reqDataMap.put("is_default", address.isDefault);
                        // The id is sent for new addresses too: with isNew true, the saveAddress
                        // endpoint receives the same keys, including whatever address.id holds at
                        // that moment.
                        reqDataMap.put("id", address.id);
                    }
                }
        ).flatMap(new Func1<Map<String, Object>, Observable<HttpRes>>() {
            @Override
            public Observable<HttpRes> call(Map<String, Object> map) {
                RequestBody body = RequestBody
                        .create(MediaType.parse("application/json"),
                                JsonUtil.toJson(map));
                UserAddressApi service = ApiServiceFactory.createService(UserAddressApi.class);
                // isNew picks only the endpoint: isNew=true posts the body to saveAddress, while
                // isNew=false posts the identical body to updateAddress.
                return isNew ? service.saveAddress(body) : service.updateAddress(body);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
        ).compose(RxSchedulers.ioMainTransformer()
        ).subscribe(new SimpleSubscriber<HttpRes>() {
            @Override
            public void handleData(HttpRes data) {
                // The saved address is not returned to the view, and any id the server assigns to
                // a new address is not read here.
                view.onAddressSaved();
            }
            @Override
            public void handleCompletion(boolean hasError) {
                view.onRequestFinished();
            }
        });
    }
}
