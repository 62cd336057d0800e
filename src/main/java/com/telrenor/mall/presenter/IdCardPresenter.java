/*
 * Handles a feedback flow backed by UserApi's suggestion endpoints: fetching the list of feedback
 * types, uploading one image, and submitting the final form. Each method starts from the map
 * RequestBuilder.create() emits and binds the request to the activity's DESTROY event. Each then
 * ends in a SimpleSubscriber that updates the view and calls hideLoading in handleCompletion. The
 * upload step saves the image, puts compressed base64 data and its format into the map, and posts
 * it as JSON; the view receives the returned IdCard. The presenter holds no state between calls,
 * so the order of type loading, uploads and submission is left to the view.
 */
package com.telrenor.mall.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.presenter2.BasePresenter;
import com.telrenor.mall.util.ApiServiceFactory;
import com.telrenor.mall.util.ImageUtil;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.RequestBuilder;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.util.image.ImageSaver;
import com.telrenor.mall.view.wallet.IdCardView;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.IdCard;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter for the feedback screen, covering the type list, image upload and final submission.
 */
public class IdCardPresenter extends BasePresenter<IdCardView, RxAppCompatActivity> {
    public IdCardPresenter(IdCardView view, RxAppCompatActivity context) {
        super(view, context);
    }

    /**
     * The map step returns its input unchanged and getSuggestionTypes takes no arguments, so the
     * emitted map only serves to start the request.
     */
    public void loadFeedbackTypes() {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<String>>>>() {
                    @Override
                    public Observable<HttpResult<List<String>>> call(Map<String, Object> map) {
                        return ApiServiceFactory.createService(UserApi.class).getSuggestionTypes();
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<List<String>>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<List<String>>>() {
                    @Override
                    public void handleData(HttpResult<List<String>> result) {
                        // The strings in data are shown as the feedback types.
                        view.showFeedbackTypes(result.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        // Runs for either value of error, whether or not showFeedbackTypes was
                        // called.
                        view.hideLoading();
                    }
                });

    }

    /**
     * All five arguments go to ImageSaver.save before path is compressed or its format read, so
     * saving runs first inside doOnNext. The map then carries the imgData and format keys into the
     * JSON body.
     */
    public void uploadFeedbackImage(final Activity activity,
                             final String path,
                             final File file,
                             final Bitmap bitmap,
                             final Uri uri) {
        RequestBuilder.create()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        ImageSaver.save(activity, path, file, bitmap, uri);
                        // The image is compressed first, then base64-encoded.
                        map.put("imgData", ImageUtil.toBase64(ImageUtil.compress(path)));
                        // The format is read from the same path that was compressed, so both keys
                        // describe one file.
                        map.put("format", ImageUtil.getFormat(path));
                    }
                })
                .map(new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> map) {
                        return JsonUtil.toJson(map);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult<IdCard>>>() {
                    @Override
                    public Observable<HttpResult<IdCard>> call(String json) {
                        // Only a fixed marker is logged, not the JSON, which would include the
                        // whole base64 image data.
                        LogUtil.log(" ---> uploadSuggestionImg");
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                        return ApiServiceFactory.createService(UserApi.class).uploadSuggestionImg(body);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult<IdCard>>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult<IdCard>>() {
                    @Override
                    public void handleData(HttpResult<IdCard> result) {
                        // The uploaded image comes back as an IdCard in result.data and is passed
                        // on unchanged.
                        view.showUploadedImage(result.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Unlike the upload, RequestBuilder's map is not used here. The JSON is built from params
     * alone and posted to addSuggestionInfo, with onSubmitSuccess on data and hideLoading for
     * either value of error.
     */
    public void submitFeedback(final Map<String, Object> params) {
        RequestBuilder.create()
                .map(new Func1<Map<String, Object>, String>() {
                    @Override
                    public String call(Map<String, Object> map) {
                        return JsonUtil.toJson(params);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String json) {
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                        return ApiServiceFactory.createService(UserApi.class).addSuggestionInfo(body);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<HttpResult>ioMainTransformer())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void handleData(HttpResult result) {
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        view.hideLoading();
                    }
                });
    }
}
