/*
 * Runs the main screen's background jobs: storage permission checks, saving an image from a
 * reference or from raw data, the app update check, refreshing the signed-in user, caching the ad
 * settings and uploading the push token. Each method builds an RxJava chain and subscribes to it
 * itself, so a call starts the work. Results come back only through MainView callbacks, toasts,
 * UserSession or shared preferences. Most chains stop at the activity's DESTROY event; the
 * permission request and the token upload use bindToLifecycle instead. Request maps come from
 * RequestBuilder.create and are filled in doOnNext before the flatMap that sends them.
 */
package com.telrenor.mall.presenter2;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telrenor.mall.R;
import com.telrenor.mall.act.CustomApplication;
import com.telrenor.mall.api.AppApi;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.model.Advertisement;
import com.telrenor.mall.model.HttpRes2;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.telrenor.mall.model.Version;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.ImageUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.util.SpUtil;
import com.telrenor.mall.util.VersionUtils;
import com.telrenor.mall.view.MainView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MainPresenter extends BasePresenter<MainView,RxAppCompatActivity> {
    public MainPresenter(MainView view, RxAppCompatActivity lifecycleProvider) {
        super(view, lifecycleProvider);
    }

    /**
     * Asks for write access to external storage and hands the granted flag to the view; the
     * subscription ends at the lifecycle event matching the one it was made in.
     */
    public void requestStoragePermission(){
        RxPermissions.getInstance(CustomApplication.getInstance().getApplicationContext())
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasPermission) {
                        view.onStoragePermissionResult(hasPermission);
                    }
                });
    }

    /**
     * Gets storage permission, then turns the image string into a Bitmap with
     * ImageUtil.decodeImage and shows a success or failure toast based on the result.
     */
    public void saveImage(final String image){
        final Context context = CustomApplication.getInstance().getApplicationContext();
        RxPermissions.getInstance(context)
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasPermission) {
                        // A refusal only shows a toast; the filter below stops the chain there,
                        // so nothing is decoded or saved.
                        if(!hasPermission) {   //检测是否有该权限
                            CustomToast.showToast(context, R.string.main_per_storage, true);
                        }
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasPermission) {
                        return hasPermission;
                    }
                })
                .map(new Func1<Boolean, Bitmap>() {
                    @Override
                    public Bitmap call(Boolean hasPermission) {
                        // A null bitmap is reported as a failed save in handleData.
                        return ImageUtil.decodeImage(image);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer()).subscribe(new SimpleSubscriber<Bitmap>() {
                    @Override
                    public void handleData(Bitmap bitmap) {
                        if(bitmap==null){
                            CustomToast.showToast(context, R.string.failure_save, true);
                        }else{
                            CustomToast.showToast(context, R.string.success_save, true);
                        }
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        // When the chain ends with error set, the toast is the same one shown for
                        // a null bitmap, so the user sees a single failure message either way.
                        if(error){
                            CustomToast.showToast(context, R.string.failure_save, true);
                        }
                    }
                });
    }

    /**
     * 检查更新
     */
    public void checkAppVersion(){
        // Sends deviceType and the installed version name to the update endpoint, and calls
        // onVersionLoaded only when the reply carries a url; failures pass silently because
        // handleCompletion does nothing.
        RequestBuilder.create()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        params.put("deviceType", "android");
                        params.put("appVersion", VersionUtils.getVersionName());
                    }
                })
                .filter(new Func1<Map<String, Object>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, Object> params) {
                        // A blank version name stops the chain before any request is sent, so no
                        // update check is made.
                        if (TextUtils.isEmpty(params.get("appVersion").toString())) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Version>>>() {
                    @Override
                    public Observable<HttpResult<Version>> call(Map<String, Object> params) {
                        return ApiServiceFactory.createService(AppApi.class).getAppUpdateListInfo(params);
                    }
                }).filter(new Func1<HttpResult<Version>, Boolean>() {
                    @Override
                    public Boolean call(HttpResult<Version> version) {
                        // A reply whose data has a null url is dropped here, so onVersionLoaded is
                        // only ever called with a url present.
                        return version.data.url == null ? false : true;
                    }
                }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<Version>>() {
                    @Override
                    public void handleData(HttpResult<Version> versionHttpResult) {
                        view.onVersionLoaded(versionHttpResult.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
    }

    /**
     * Same flow as saveImage, but the string is raw image data decoded by
     * ImageUtil.decodeImageData; the permission refusal and null-bitmap handling are identical.
     */
    public void saveImageData(final String imageData) {
        final Context context = CustomApplication.getInstance().getApplicationContext();
        RxPermissions.getInstance(context)
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasPermission) {
                        if(!hasPermission) {   //检测是否有该权限
                            CustomToast.showToast(context, R.string.main_per_storage, true);
                        }
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasPermission) {
                        return hasPermission;
                    }
                })
                .map(new Func1<Boolean, Bitmap>() {
                    @Override
                    public Bitmap call(Boolean hasPermission) {
                        return ImageUtil.decodeImageData(imageData);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer()).subscribe(new SimpleSubscriber<Bitmap>() {
            @Override
            public void handleData(Bitmap bitmap) {
                if(bitmap==null){
                    CustomToast.showToast(context, R.string.failure_save, true);
                }else{
                    CustomToast.showToast(context, R.string.success_save, true);
                }
            }

            @Override
            public void handleCompletion(boolean error) {
                if(error){
                    CustomToast.showToast(context, R.string.failure_save, true);
                }
            }
        });
    }

    /**
     * Fetches the current user's info and, when ret is 1, stores it in UserSession; the empty
     * subscriber exists only because the request is not sent until something subscribes.
     */
    public void loadUser(){
        ApiServiceFactory.createService(UserApi.class).getUserInfo()
                .doOnNext(new Action1<HttpResult<User>>() {
                    @Override
                    public void call(HttpResult<User> userHttpResult) {
                        // Any other ret value leaves the session as it was, and no message is
                        // shown.
                        if(userHttpResult.ret==1){
                            UserSession.getInstance().updateUser(userHttpResult.data);
                        }
                    }
                }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<User>>() {
                    @Override
                    public void handleData(HttpResult<User> userHttpResult) {
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
    }

    /**
     * 加载APP广告信息
     */
    public void loadAdvertisement(){
        // Requests the ad package with actType ZmallHomeLoadAd and, when ret is 1, writes switchOn
        // and adImage to the advertisement_info preferences; nothing is passed to the view.
        RequestBuilder.create().doOnNext(new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> params) {
                params.put("actType", "ZmallHomeLoadAd");
            }
        }).flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Advertisement>>>() {
            @Override
            public Observable<HttpResult<Advertisement>> call(Map<String, Object> params) {
                return ApiServiceFactory.createService(AppApi.class).getActivityPackage(params);
            }
        }).doOnNext(new Action1<HttpResult<Advertisement>>() {
            @Override
            public void call(HttpResult<Advertisement> res) {
                // The write happens in doOnNext, before the subscriber, so it takes effect even
                // though handleData is empty; a reply with another ret leaves the stored values
                // unchanged.
                if(res.ret==1){
                    Advertisement advertisement = res.data;
                    Map<String, Object> saveParams = new HashMap<String, Object>();
                    saveParams.put("switchOn",advertisement.switchOn);
                    saveParams.put("adImage", advertisement.adImage);
                    SpUtil.saveAllPrefs(saveParams, CustomApplication.getInstance().getApplicationContext(), "advertisement_info");
                }
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<Advertisement>>() {
                    @Override
                    public void handleData(HttpResult<Advertisement> res) {
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                    }
                });
    }
    /**
     * 更新设备 token
     */
    public void uploadDeviceToken(){
        // Uploads the device token at most once per distinct value. For example, with abc stored
        // and abc current, nothing is sent; with xyz current, the token is sent, and on success
        // xyz replaces abc.
        final String token = CustomApplication.getInstance().getDeviceToken();
        // With a null token, nothing is read or sent.
        if(token!=null) {
            final Context context = CustomApplication.getInstance().getApplicationContext();
            Map<String, ?> tokenPrefs = SpUtil.getAllPrefs(context, "device_token_info");
            // only upload when the token differs from the one stored last time
            if(!tokenPrefs.containsKey("token") || !TextUtils.equals(token, tokenPrefs.get("token").toString())) {
                RequestBuilder.create().doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        params.put("token", token);
                        // deviceType here is the number 1, whereas checkAppVersion sends the
                        // string android.
                        params.put("deviceType",1);
                    }
                }).flatMap(new Func1<Map<String, Object>, Observable<HttpRes2>>() {
                    @Override
                    public Observable<HttpRes2> call(Map<String, Object> params) {
                        return ApiServiceFactory.createService(UserApi.class).addPushToken(params);
                    }
                }).doOnNext(new Action1<HttpRes2>() {
                    @Override
                    public void call(HttpRes2 httpRes) {
                        // Only an errorCode equal to "0000" stores the token; any other code or a
                        // failed request keeps the old value, so the comparison above still
                        // differs next time and the upload is tried again.
                        if(TextUtils.equals("0000", httpRes.errorCode)){
                            Map<String, Object> dtparams = new HashMap<String, Object>();
                            dtparams.put("token",token);
                            SpUtil.saveAllPrefs(dtparams, context, "device_token_info");
                        }
                    }
                }).compose(RxSchedulers.ioMainTransformer())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new SimpleSubscriber<HttpRes2>() {
                    @Override
                    public void handleData(HttpRes2 httpRes) {
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
            }
        }
    }
}
