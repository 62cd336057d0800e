/*
 * Shows the loading view while the type list loads, and keeps the list when showFeedbackTypes
 * delivers it. Tapping the type row builds a bottom dialog from that list, and onItemSelected
 * stores the chosen name. Picking a picture opens a content chooser; its Uri goes to the presenter
 * together with a local feedback.jpg file, and showUploadedImage stores and shows the returned
 * address. Submit checks the type, then the content, and sends type, content and imgUrl in one
 * map. Every request shows mLoadingView, and only hideLoading hides it again.
 */
package com.telrenor.mall.act.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.dialog.BottomBtnItemDialog;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.model.IdCard;
import com.telrenor.mall.model.ImageInfo;
import com.telrenor.mall.picker.ItemView;
import com.telrenor.mall.presenter.IdCardPresenter;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.FileUtil;
import com.telrenor.mall.view.wallet.IdCardView;
import com.telrenor.mall.widget.ImageTextLRView;
import com.telrenor.mall.widget.LoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feedback: a type from the server's list, the text, an optional picture uploaded first, then
 * the submission. IdCardPresenter's calls are the suggestion endpoints.
 */
public class FeedbackAct extends BaseAct<IdCardPresenter> implements IdCardView, ItemView {
    /**
     * Null until showFeedbackTypes runs; until then a tap on the type row does nothing.
     */
    private List<String> types;
    /**
     * Null until the user picks a row; submit refuses to send while it is null.
     */
    private String type;
    /**
     * Set only in showUploadedImage, so a later upload replaces the earlier address.
     */
    private String imgUrl;
    private ImageTextLRView mType;
    private EditText mContent;
    private ImageView mImg;
    private LoadingView mLoadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.feedback;
    }

    @Override
    protected void initPresenter() {
        presenter = new IdCardPresenter(this, this);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.feedback_title);
        mType = (ImageTextLRView) findViewById(R.id.feedback_type);
        mType.setRightText(R.string.feedback_type_hint);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mImg = (ImageView) findViewById(R.id.feedback_img);
        mLoadingView = (LoadingView) findViewById(R.id.feedback_loading);
    }

    @Override
    protected void initData() {
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.loadFeedbackTypes();
    }

    @Override
    protected void initListeners() {
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (types != null) {
                    BottomBtnItemDialog dialog = new BottomBtnItemDialog(FeedbackAct.this).build().setCancelable(true);
                    for (String t : types) {
                        // This activity is the ItemView for every row, so onItemSelected receives
                        // the number of the chosen row.
                        dialog.addItem(t, null, FeedbackAct.this, null);
                    }
                    dialog.show();
                }
            }
        });
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // onActivityResult matches request code 1 to start the upload.
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = mContent.getText().toString().trim();
        // The type is checked before the content, so when both are missing only the type hint
        // shows.
        if (type == null) {
            CustomToast.showToast(this, R.string.feedback_type_hint, true);
        } else if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, R.string.feedback_content_hint, true);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("content", content);
            // no picture: null, which the JSON leaves out
            params.put("imgUrl", imgUrl);
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.submitFeedback(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one that returns no data, does nothing: the earlier picture and
        // imgUrl stay as they were.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Every pick uses the same file name, which is handed to the presenter together with
            // the chosen picture's Uri.
            File file = FileUtil.getFile(this, "feedback.jpg");
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.uploadFeedbackImage(this, file.getAbsolutePath(), file, null, data.getData());
        }
    }

    // the dialog counts its items from 1
    @Override
    public void onItemSelected(int position) {
        // Example: the third row gives position 3, which reads types.get(2).
        type = types.get(position - 1);
        mType.setRightText(type);
    }

    @Override
    public void showFeedbackTypes(List<String> types) {
        // The list is kept as it is, and the dialog is built again from it on every tap.
        this.types = types;
    }

    // the uploaded picture's address
    @Override
    public void showUploadedImage(IdCard idCard) {
        imgUrl = idCard.url;
        ImageLoaderFactory.create().showImage(new ImageInfo(imgUrl, mImg, this));
    }

    @Override
    public void onSubmitSuccess() {
        CustomToast.showToast(this, R.string.feedback_success, true);
        finish();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
