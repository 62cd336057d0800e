package com.telrenor.mall.act.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.model.ImageInfo;
import com.telrenor.mall.presenter.AvatarPresenter;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.FileUtil;
import com.telrenor.mall.util.NullSafeString;
import com.telrenor.mall.view.setting.AvatarView;
import com.telrenor.mall.widget.LoadingView;
import com.shiwangme.ocr.util.IdCardResult;
import com.shiwangme.ocr.util.OcrResult;
import com.shiwangme.ocr.util.OcrUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * ID card recognition
 */
public class IdCardOCRAct extends BaseAct<AvatarPresenter> implements AvatarView {

    @Bind(R.id.id_card_front_img)
    ImageView mFrontImg;
    @Bind(R.id.id_card_back_img)
    ImageView mBackImg;
    @Bind(R.id.id_card_ocr_submit)
    TextView mNext;
    @Bind(R.id.id_card_ocr_loading)
    LoadingView mLoadingView;

    // boolean type, to determine whether the front of the ID card
    private boolean isFrontSide;

    // to preserve the photographed ID card photo
    private File tempImageFile;
    // the front and back ID card photo url
    private String frontIdCardUrl;
    /**
     * For each side, the url and path fields get the same value: the path handed to onImageSaved.
     */
    private String backIdCardUrl;
    // the front and back ID card photo, passed on as the photo paths
    private String frontImagePath;
    private String backImagePath;
    // save the result of identifying the front ID card
    private IdCardResult ocrResult;

    @Override
    protected int getLayoutId() {
        return R.layout.id_card_ocr_layout;
    }

    @Override
    protected void initData() {
        // Initialised once per activity and released in onDestroy.
        OcrUtil.init(this);
        setTitleText(R.string.self_auth);
    }

    @Override
    protected void initPresenter() {
        presenter = new AvatarPresenter(this, this);
    }

    @Override
    protected void initListeners() {
        // click to take the photo of the front of the identity card recognition
        RxView.clicks(mFrontImg)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        openFrontCamera();
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });

        // click to take a photo of the back of the identity card recognition
        RxView.clicks(mBackImg)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        openBackCamera();
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });

        RxView.clicks(mNext)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        startInfoAuth();
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
        // Next stays unclickable until both sides have an image. onImageSaved enables it, and
        // nothing here disables it again.
        mNext.setClickable(false);
    }

    /**
     * Called after the presenter saves an uploaded photo. Which side it belongs to comes from
     * isFrontSide, which recognizeCard sets just before starting the upload.
     */
    @Override
    public void onImageSaved(String imagePath) {
        // delete the ID card after uploading it successfully
        if (tempImageFile != null && tempImageFile.exists()) {
            tempImageFile.delete();
        }

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = imagePath;
        imageInfo.context = this;
        // the front of the ID card
        if (isFrontSide) {
            frontImagePath = imagePath;
            imageInfo.imageView = mFrontImg;
            frontIdCardUrl = imagePath;
        } else {
            // the reverse of the ID card
            backImagePath = imagePath;
            imageInfo.imageView = mBackImg;
            backIdCardUrl = imagePath;
        }
        // loading the picture
        ImageLoaderFactory.create().showImage(imageInfo);
        // when the positive and negative ID card picture of the user is uploaded successfully, you can click to proceed to the next
        if (!NullSafeString.nullToEmpty(frontIdCardUrl).isEmpty() && !NullSafeString.nullToEmpty(backIdCardUrl).isEmpty()) {
            mNext.setClickable(true);
            mNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
        mLoadingView.setVisibility(View.GONE);
        CustomToast.showToast(this, R.string.photo_ocr_success, true);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Open the front camera of the ID card
     */
    private void openFrontCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // set the file storage path of the ID card recognition result
        tempImageFile = FileUtil.getFile(this, "frontPic.jpg");     // 身份证正面照
        intent.putExtra("outputFilePath", tempImageFile.getAbsolutePath());

        // set the card type
        intent.putExtra("contentType", "IDCardFront");

        // Both cameras use request code 101. The side is identified by the "contentType" extra in
        // the result, not by the request code.
        startActivityForResult(intent, 101);
    }

    /**
     * Open the camera to identify the back of the card
     */
    private void openBackCamera() {
        // Start the ID card recognition camera
        Intent intent = new Intent(this, CameraActivity.class);
        // set the file storage path of the ID card recognition result
        tempImageFile = FileUtil.getFile(this, "backPic.jpg");
        intent.putExtra("outputFilePath", tempImageFile.getAbsolutePath());

        // set the card type
        intent.putExtra("contentType", "IDCardBack");

        startActivityForResult(intent, 101);
    }

    /**
     * ID card user authentication information
     */
    private void startInfoAuth() {
        Intent intent = new Intent(this, InfoAuthAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("frontPath", frontImagePath);
        bundle.putString("backPath", backImagePath);
        bundle.putString("idCardFront", frontIdCardUrl);
        bundle.putString("idCardBack", backIdCardUrl);
        // The name and ID number come from the front-side recognition result stored in
        // recognizeCard.
        bundle.putString("name", ocrResult.name);
        bundle.putString("idNumber", ocrResult.idNumber);

        intent.putExtras(bundle);
        // When InfoAuthAct returns RESULT_OK for request 102, this screen closes as well.
        startActivityForResult(intent, 102);
    }

    /**
     * Processing ID card OCR response results
     */
    private void handleCaptureResult(Intent data) {
        if (data != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // according to the content type to judge the type of card
            String contentType = data.getStringExtra("contentType");

            // This is the file of whichever camera was opened last.
            String filePath = tempImageFile.getAbsolutePath();
            // Only the two ID card types start a recognition. An empty or other content type
            // starts nothing.
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recognizeCard("front", filePath);
                } else if ("IDCardBack".equals(contentType)) {
                    recognizeCard("back", filePath);
                }
            }
        }
    }

    private void recognizeCard(final String side, String filePath) {
        // set up the recognition parameters, the recognition results are asynchronous through callback return
        OcrUtil.recognizeIdCard(filePath, side, new OcrUtil.Callback() {
            @Override
            public void onSuccess(final OcrResult result) {
                // The result is handled on the UI thread, so the side flag, the stored front
                // result and the upload start are all updated there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (side.equals("front")) {
                            ocrResult = (IdCardResult) result;
                            isFrontSide = true;
                        } else if (side.equals("back")) {
                            isFrontSide = false;
                        }
                        // Upload ID card
                        presenter.uploadIdCardImage(IdCardOCRAct.this,
                                tempImageFile.getAbsolutePath());
                    }
                });
            }

            @Override
            public void onFailure(OcrResult result) {
                mLoadingView.setVisibility(View.GONE);
                CustomToast.showToast(IdCardOCRAct.this, R.string.photo_ocr_fail, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // receives identity information identified in ocr
        if (resultCode == RESULT_OK) {
            // Handling ID card recognition
            if (requestCode == 101) {
                handleCaptureResult(data);
            } else if (requestCode == 102) {
                // finish
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OcrUtil.release();
    }

    @Override
    public void finish() {
        // Every finish path runs exitAnim, including the close after InfoAuthAct succeeds.
        super.finish();
        exitAnim();
    }

}
