/*
 * Shows the session user's nikeImg as soon as the screen is built. The avatar row opens a content
 * chooser, and the picked picture goes to ImagePresenter.uploadImage with a local avatar.jpg file.
 * onImageUploaded keeps the returned address and submits it as nikeImg. Only when
 * onImageDataSubmitted follows does the session user change and get saved, and only then does the
 * new avatar show. onRequestFinished hides the loading view.
 */
package com.telrenor.mall.act.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.model.ImageInfo;
import com.telrenor.mall.presenter.ImagePresenter;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.FileUtil;
import com.telrenor.mall.view.user.ImageView2;
import com.telrenor.mall.widget.LoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Personal info: the avatar. A picked picture is uploaded, its address saved as the user's
 * nikeImg, then shown.
 */
public class PersonalInfoAct extends BaseAct<ImagePresenter> implements ImageView2 {
    private ImageView mAvatar;
    private LoadingView mLoadingView;
    /**
     * Carries the uploaded address from onImageUploaded to onImageDataSubmitted, because the
     * second callback takes no argument.
     */
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_info;
    }

    @Override
    protected void initPresenter() {
        presenter = new ImagePresenter(this, this);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.setting_personal_info);
        mAvatar = (ImageView) findViewById(R.id.personal_info_avatar);
        mLoadingView = (LoadingView) findViewById(R.id.personal_info_loading);
        // mAvatar must be found first, because showAvatar draws into it.
        showAvatar(UserSession.getInstance().getUser().nikeImg);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.personal_info_avatar_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
    }

    private void showAvatar(String url) {
        ImageLoaderFactory.create().showAvatar(new ImageInfo(url, mAvatar, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the chooser started from the avatar row; a cancel or a result without
        // data changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            File file = FileUtil.getFile(this, "avatar.jpg");
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.uploadImage(this, file.getAbsolutePath(), file, null, data.getData());
        }
    }

    @Override
    public void onImageUploaded(String url, File file) {
        avatarUrl = url;
        Map<String, Object> params = new HashMap<>();
        params.put("nikeImg", url);
        // The avatar is not redrawn yet; that waits until the server accepts the new nikeImg.
        presenter.submitImageData(params);
    }

    @Override
    public void onImageDataSubmitted() {
        // The session changes only here, so until this callback the old nikeImg stays in
        // UserSession.
        UserSession.getInstance().getUser().nikeImg = avatarUrl;
        UserSession.getInstance().save();
        showAvatar(avatarUrl);
        CustomToast.showToast(this, R.string.personal_info_saved, true);
    }

    @Override
    public void onRequestFinished() {
        mLoadingView.setVisibility(View.GONE);
    }
}
