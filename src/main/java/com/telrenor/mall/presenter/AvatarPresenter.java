/*
 * The request is built in three steps. doOnNext stores the image at path and puts its base64 data
 * and format into the map from RequestBuilder.create(), map turns that map into JSON, and flatMap
 * posts the JSON to uploadUserCard. The request is dropped when the activity is destroyed, and the
 * view hides its loading state once it completes.
 */
package com.telrenor.mall.presenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.setting.AvatarView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.ImageUtil;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.util.image.ImageSaver;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

/**
 * Uploads an ID card photo read from a local path and passes the returned url to AvatarView.
 */
public class AvatarPresenter extends BasePresenter<AvatarView, RxAppCompatActivity> {
    public AvatarPresenter(AvatarView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * path has to name a readable image, because it is used to build the File, to decode the
     * bitmap handed to ImageSaver.save and to decode the image again for upload.
     */
    public void uploadIdCardImage(final Activity activity, final String path) {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) {
                        File file = new File(path);
                        // ImageSaver.save gets the same path both as source and as the File
                        // target, along with a freshly decoded bitmap and a null Uri. It runs
                        // before the second decode, so the uploaded data reflects the file as it
                        // stands after saving.
                        ImageSaver.save(activity, path, file, ImageUtil.decodeBitmap(path), null);
                        Bitmap image = ImageUtil.decodeBitmap(path);
                        String imgData = ImageUtil.toBase64(image);
                        reqDataMap.put("imgData", imgData);
                        // The format value comes from path, not from the decoded bitmap.
                        reqDataMap.put("format", ImageUtil.getFormat(path));
                    }
                }
        ).map(new Func1<Map<String, Object>, String>() {
            @Override
            public String call(Map<String, Object> reqDataMap) {
                return JsonUtil.toJson(reqDataMap);
            }
        }).flatMap(new Func1<String, Observable<HttpResult<User>>>() {
            @Override
            public Observable<HttpResult<User>> call(String dataJson) {
                LogUtil.log(" ---> uploadUserCard");
                RequestBody body = RequestBody
                        .create(MediaType.parse("application/json"), dataJson);
                UserApi service = ApiServiceFactory.createService(UserApi.class);
                return service.uploadUserCard(body);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
        ).compose(RxSchedulers.ioMainTransformer()
        ).subscribe(new SimpleSubscriber<HttpResult<User>>() {
            @Override
            public void handleData(HttpResult<User> data) {
                // Only the url field of the returned user object reaches the view; every other
                // field of the response is dropped.
                view.onImageSaved(data.data.url);
            }
            @Override
            public void handleCompletion(boolean hasError) {
                // hideLoading is called here regardless of hasError.
                view.hideLoading();
            }
        });
    }
}
