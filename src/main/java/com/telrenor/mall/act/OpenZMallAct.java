/*
 * Shows a popup holding the mall QR code image, sized from the screen width, with a close button
 * and a save button. Save opens the bundled mall_code.png asset and passes its stream through a
 * permission chain. When write-storage permission is granted, QrCodeUtil composes a bitmap from
 * the stream and a caption string, and a toast reports success or failure; when it is refused,
 * only a toast appears. Click subscriptions are bound to the activity lifecycle, and finishing
 * plays the exit animation.
 */
package com.telrenor.mall.act;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telrenor.mall.R;
import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.DensityUtil;
import com.telrenor.mall.util.QrCodeUtil;
import com.telrenor.mall.util.RxSchedulers;
import com.telrenor.mall.util.ScreenUtil;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;
import java.io.InputStream;

import rx.functions.Action1;
import rx.functions.Func1;
import com.tbruyelle.rxpermissions.RxPermissions;

public class OpenZMallAct extends BaseAct {

    @Bind(R.id.zmall_popup) ImageView mPopup;
    @Bind(R.id.zmall_close) ImageView mClose;
    @Bind(R.id.zmall_save) TextView mSave;

    /**
     * A missing asset throws IOException, which is only printed, so the save button then shows
     * nothing.
     */
    private void saveQrCode() {
        try {
            InputStream inputStream = getAssets().open("mall_code.png");
            if (inputStream != null) {
                saveQrCodeToGallery(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.open_zmall;
    }

    @Override
    protected void initData() {
    }

    /**
     * The stream is read only in the map step, after the permission answer arrives.
     */
    public void saveQrCodeToGallery(final InputStream inputStream) {
        // A denied permission only shows a toast; the chain stops there and saves no image.
        RxPermissions.getInstance(this).request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (!result) {
                            CustomToast.showToast(OpenZMallAct.this, R.string.main_per_storage, true);
                        }
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean result) {
                        return result;
                    }
                })
                .map(new Func1<Boolean, Bitmap>() {
                    @Override
                    public Bitmap call(Boolean result) {
                        String desc = getResources().getString(R.string.zmall_code);
                        // Runs only for a granted emission; a null bitmap here is reported as a
                        // failed save by handleData.
                        return QrCodeUtil.composeQrCode(inputStream, desc);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<Bitmap>ioMainTransformer())
                .subscribe(new SimpleSubscriber<Bitmap>() {
                    @Override
                    public void handleData(Bitmap bitmap) {
                        if (bitmap == null) {
                            CustomToast.showToast(OpenZMallAct.this, R.string.failure_save, true);
                        } else {
                            CustomToast.showToast(OpenZMallAct.this, R.string.success_save, true);
                        }
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
    }

    @Override
    protected void initView() {
        int screenWidth = ScreenUtil.getDisplayMetrics(this).widthPixels;
        int padding = DensityUtil.dpToPx(this, 60.0F);
        int width = screenWidth - padding;
        // Keeps the popup at a 642:850 width-to-height ratio, 60dp narrower than the screen.
        // Example: a 1080px screen at density 3 gives padding 180, width 900 and height
        // 900*850/642 = 1191 after integer division.
        int height  =  width * 850 / 642;
        // LinearLayout params, so they match a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        mPopup.setLayoutParams(layoutParams);
    }

    @Override
    protected void initListeners() {
        // bindToLifecycle ends both click streams with the activity, so no click is handled after
        // teardown.
        RxView.clicks(mClose)
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        OpenZMallAct.this.finish();
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
        RxView.clicks(mSave)
                .compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void aVoid) {
                        saveQrCode();
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // exitAnim runs after super.finish(), so the animation is set once the screen is already
        // closing.
        exitAnim();
    }
}
