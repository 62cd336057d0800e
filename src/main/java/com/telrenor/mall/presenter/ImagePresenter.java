/*
 * Uploads a user photo and submits profile data, reporting each step to ImageView2. uploadImage
 * saves the image locally through ImageSaver, reads it back from path as base64, posts that with
 * its format to uploadUserPhoto, and returns the resulting url together with the File to the view.
 * submitImageData posts a map built by the caller to editUserInfo. Both chains are unsubscribed
 * when the activity is destroyed and end with view.onRequestFinished() whatever the outcome.
 */
package com.telrenor.mall.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.view.user.ImageView2;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.User;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.ImageUtil;
import com.telrenor.mall.util.JsonUtil;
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

public class ImagePresenter extends BasePresenter<ImageView2, RxAppCompatActivity> {
    public ImagePresenter(ImageView2 view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * The bitmap and uri arguments are used only by ImageSaver.save. The uploaded bytes are
     * decoded from path, so path must point at an image that is readable after the save.
     */
    public void uploadImage(final Activity activity, final String path, final File file, final Bitmap bitmap, final Uri uri) {
        RequestBuilder.create().doOnNext(
                new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> reqDataMap) {
                        // Saving comes first, so the decode on the next line sees the image as
                        // stored.
                        ImageSaver.save(activity, path, file, bitmap, uri);
                        Bitmap image = ImageUtil.decodeBitmap(path);
                        String imgData = ImageUtil.toBase64(image);
                        reqDataMap.put("imgData", imgData);
                        // Both the image data and its format key come from path alone.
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
                RequestBody body = RequestBody
                        .create(MediaType.parse("application/json"), dataJson);
                UserApi service = ApiServiceFactory.createService(UserApi.class);
                return service.uploadUserPhoto(body);
            }
        }).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)
        ).compose(RxSchedulers.ioMainTransformer()
        ).subscribe(new SimpleSubscriber<HttpResult<User>>() {
            @Override
            public void handleData(HttpResult<User> data) {
                // The same File that was passed in comes back with the url, so the view can pair
                // the uploaded url with its local copy.
                view.onImageUploaded(data.data.url, file);
            }
            @Override
            public void handleCompletion(boolean hasError) {
                view.onRequestFinished();
            }
        });
    }

    /**
     * Starts from Observable.just instead of RequestBuilder.create(), so only the keys in
     * requestMap are sent; the map is serialized when the chain runs.
     */
    public void submitImageData(final Map<String, Object> requestMap) {
        Observable.just(requestMap).map( new Func1<Map<String, Object>, String>() {
            @Override
            public String call(Map<String, Object> reqDataMap) {
                return JsonUtil.toJson(reqDataMap);
            }
        })
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String dataJson) {
                        RequestBody body = RequestBody
                                .create(MediaType.parse("application/json"), dataJson);
                        UserApi service = ApiServiceFactory.createService(UserApi.class);
                        return service.editUserInfo(body);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult data) {
                        // Success is reported without passing on any response data.
                        view.onImageDataSubmitted();
                    }
                    @Override
                    public void handleCompletion(boolean hasError) {
                        view.onRequestFinished();
                    }
                });
    }
}
