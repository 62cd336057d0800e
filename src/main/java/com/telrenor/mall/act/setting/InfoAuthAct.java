/*
 * Runs the identity-verification screen, which holds a real name, an ID card number and front and
 * back card photos. If the intent carries extras, initData shows the passed data and the submit
 * button validates it and hands it to presenter.submitIdCard. Without extras it asks the presenter
 * to load stored data, and showIdCard fills and locks the form according to verifyFlag. When
 * loaded data is present, the submit button instead opens IdCardOCRAct for flags "0" and "3". A
 * successful submit marks the session user as pending ("2"), and finish reports RESULT_OK to the
 * caller only on the extras path.
 */
package com.telrenor.mall.act.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.presenter.IdCardPresenter2;
import com.telrenor.mall.util.NullSafeString;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.LayoutUtil;
import com.telrenor.mall.model.IdCard;
import com.telrenor.mall.model.ImageInfo;
import com.telrenor.mall.widget.LoadingView;
import com.telrenor.mall.widget.TextEditView;
import com.telrenor.mall.view.user.IdCardView2;
import com.telrenor.mall.listener.SimpleSubscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InfoAuthAct extends BaseAct<IdCardPresenter2> implements IdCardView2 {

    /**
     * Set only by showIdCard with a non-null card. While it is null, a submit tap validates and
     * submits; once it is set, a submit tap goes to the OCR screen or does nothing.
     */
    private IdCard idCardInfo;
    @Bind(R.id.info_auth_layout)
    LinearLayout mInfoLayout;
    @Bind(R.id.info_auth_z_img)
    ImageView mZImg;
    @Bind(R.id.info_auth_f_img)
    ImageView mFImg;
    @Bind(R.id.info_auth_name)
    TextEditView mAuthName;
    @Bind(R.id.info_auth_id_card)
    TextEditView mAuthIdCard;
    @Bind(R.id.info_auth_submit)
    Button mSubmit;
    @Bind(R.id.inf_auth_hint)
    TextView mInfoAuthHint;
    @Bind(R.id.info_auth_loading)
    LoadingView mLoadingView;
    /**
     * True only when the screen was started with an extras bundle. finish reads it to decide the
     * result code.
     */
    private boolean fromExtras = false;
    /**
     * Upload URL taken from the "idCardFront" extra. submit refuses to send while it is null or
     * empty, and otherwise sends it as "cardFront".
     */
    private String frontImageUrl;
    /**
     * Sent as "cardBack" without any check, so it may go out as null.
     */
    private String backImageUrl;

    /**
     * Null or empty text is ignored, so the hint keeps whatever visibility and text it had before.
     */
    private void showHintText(String text) {
        if (!NullSafeString.nullToEmpty(text).isEmpty()) {
            mInfoAuthHint.setVisibility(View.VISIBLE);
            mInfoAuthHint.setText(text);
        }
    }

    /**
     * Only the submit button's state depends on the argument. Both photos become unclickable and
     * both text fields become disabled and unfocusable in every case.
     */
    private void lockAuthForm(final boolean submitEnabled) {
        LayoutUtil.setButtonEnabled(mSubmit, submitEnabled);
        mFImg.setClickable(false);
        mZImg.setClickable(false);
        mAuthName.setEnabled(false);
        mAuthName.setFocusable(false);
        mAuthIdCard.setFocusable(false);
        mAuthIdCard.setEnabled(false);

    }

    private void showHintResource(int resId) {
        mInfoAuthHint.setVisibility(View.VISIBLE);
        mInfoAuthHint.setText(resId);
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. The checks are: name
     * present, name at most 20 characters, ID present, ID length exactly 15 or 18, front URL
     * present. For example, a 17-character ID passes the first three checks and shows
     * info_auth_id_card_out_hint. The loading view shown after the call stays until
     * onIdCardSubmitted or onRequestFinished hides it.
     */
    private void submit() {
        if (getRealName().isEmpty()) {
            CustomToast.showToast(this, R.string.info_auth_name_null, true);
        } else if (getRealName().length() > 20) {
            CustomToast.showToast(this, R.string.info_auth_name_out_hint, true);
        } else if (getIdCardNumber().isEmpty()) {
            CustomToast.showToast(this, R.string.info_auth_id_card_null, true);
        } else if ((getIdCardNumber().length() != 15 && getIdCardNumber().length() != 18)) {
            CustomToast.showToast(this, R.string.info_auth_id_card_out_hint, true);
        } else if (NullSafeString.nullToEmpty(frontImageUrl).isEmpty()) {
            CustomToast.showToast(this, R.string.info_auth_photo_hint, true);
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("realName", getRealName());
            paramsMap.put("idcard", getIdCardNumber());
            paramsMap.put("cardFront", frontImageUrl);
            paramsMap.put("cardBack", backImageUrl);
            presenter.submitIdCard(paramsMap);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the field's current text on every call, so submit sees the latest input each time it
     * checks.
     */
    private String getRealName() {
        return mAuthName.getEditText();
    }

    private String getIdCardNumber() {
        return mAuthIdCard.getEditText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.info_auth;
    }

    /**
     * A null card leaves the screen unchanged, including a visible loading view. A non-null card
     * fills the fields and loads each photo whose URL is non-empty.
     */
    @Override
    public void showIdCard(IdCard idCard) {
        if (idCard != null) {
            this.idCardInfo = idCard;
            mAuthName.setEditText(NullSafeString.nullToEmpty(this.idCardInfo.realName));
            mAuthIdCard.setEditText(NullSafeString.nullToEmpty(this.idCardInfo.idCard));
            if (this.idCardInfo.cardFront != null && !this.idCardInfo.cardFront.isEmpty()) {
                ImageInfo info = new ImageInfo();
                info.context = this;
                info.url = this.idCardInfo.cardFront;
                info.imageView = mZImg;
                ImageLoaderFactory.create().showImage(info);
            }
            if (this.idCardInfo.cardBack != null && !this.idCardInfo.cardBack.isEmpty()) {
                ImageInfo info = new ImageInfo();
                info.context = this;
                info.url = this.idCardInfo.cardBack;
                info.imageView = mFImg;
                ImageLoaderFactory.create().showImage(info);
            }
            // String.valueOf turns a null flag into "null", which matches no case and leaves the
            // form editable. Flags "0" and "3" lock the fields but keep submit enabled as "try
            // again", and only "3" shows the failure cause. Flag "1" hides submit. Flag "2"
            // disables submit and shows the pending hint.
            switch (String.valueOf(this.idCardInfo.verifyFlag)) {
                case "0":
                case "3":
                    if (TextUtils.equals(String.valueOf(this.idCardInfo.verifyFlag), "3")) {
                        showHintText(NullSafeString.nullToEmpty(idCard.failureCause));
                    }
                    lockAuthForm(true);
                    mSubmit.setText(R.string.info_auth_again);
                    break;
                case "1"://审核通过
                    lockAuthForm(false);
                    mSubmit.setVisibility(View.GONE);
                    break;
                case "2"://待审核
                    lockAuthForm(false);
                    showHintResource(R.string.info_auth_ing_hint);
                    break;
            }
            // Runs for every non-null card, whichever branch the flag took.
            mLoadingView.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        setTitleText(R.string.self_auth);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromExtras = true;
            //展示传入的数据
            mInfoLayout.setVisibility(View.VISIBLE);
            // The URLs kept for submission come from "idCardFront" and "idCardBack". The photos
            // shown come from the separate "frontPath" and "backPath" extras.
            frontImageUrl = bundle.getString("idCardFront");
            backImageUrl = bundle.getString("idCardBack");
            mAuthName.setEditText(bundle.getString("name"));
            mAuthIdCard.setEditText(bundle.getString("idNumber"));
            ImageInfo info = new ImageInfo();
            info.url = bundle.getString("frontPath");
            info.context = this;
            info.imageView = mZImg;
            ImageLoaderFactory.create().showImage(info);
            // The same ImageInfo object is repointed at the back photo and the back image view
            // after the front request is issued.
            info.url = bundle.getString("backPath");
            info.context = this;
            info.imageView = mFImg;
            ImageLoaderFactory.create().showImage(info);

        } else {
            //加载身份信息
            presenter.loadIdCard();
            // Stays visible until showIdCard gets a non-null card or onRequestFinished runs.
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        // throttleFirst lets through only the first tap in each one-second window. A tap on either
        // photo closes the screen.
        RxView.clicks(mZImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void s) {
                        InfoAuthAct.this.finish();
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });

        RxView.clicks(mFImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void s) {
                        InfoAuthAct.this.finish();
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });

        RxView.clicks(mSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void handleData(Void s) {
                        //未加载身份信息时提交,否则重新认证时跳到OCR扫描界面
                        if (idCardInfo == null) {
                            submit();
                        } else if (TextUtils.equals(idCardInfo.verifyFlag, "0") || TextUtils.equals(idCardInfo.verifyFlag, "3")) {
                            InfoAuthAct.this.startAct(IdCardOCRAct.class);
                            InfoAuthAct.this.finish();
                        }
                    }

                    @Override
                    public void handleCompletion(boolean error) {

                    }
                });
    }

    @Override
    protected void initPresenter() {
        presenter = new IdCardPresenter2(this, this);
    }

    @Override
    public void finish() {
        // RESULT_OK is returned only when the screen was opened with extras and the session user
        // is pending review. onIdCardSubmitted sets that flag after a successful submit.
        if (fromExtras && TextUtils.equals(UserSession.getInstance().getUser().verifyFlag, "2")) {
            // super.finish runs after setResult so the result is delivered with the closing
            // activity.
            setResult(RESULT_OK);
        }
        super.finish();
        exitAnim();
    }

    /**
     * Called after a successful submit. Setting the session flag to "2" is what lets finish return
     * RESULT_OK. Locking with false disables submit so the same data cannot be sent again.
     */
    @Override
    public void onIdCardSubmitted() {
        mLoadingView.setVisibility(View.GONE);
        showHintResource(R.string.info_auth_ing_hint);
        UserSession.getInstance().getUser().verifyFlag = "2";
        lockAuthForm(false);
    }

    @Override
    public void onRequestFinished() {
        // The field may already be null if the request ends after unbind has cleared the views.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
