/*
 * Full-screen ad screen that reads the stored ad image address from shared preferences and hands
 * it, with the image view, to the image loader. The close button finishes the screen.
 */
package com.telrenor.mall.act;

import android.view.View;
import android.widget.ImageView;

import com.telrenor.mall.R;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.model.ImageInfo;
import com.telrenor.mall.util.SpUtil;

/**
 * The ad that MainPresenter.loadAdvertisement stored under "advertisement_info", until closed.
 */
public class AdvertisementAct extends BaseAct {

    @Override
    protected int getLayoutId() {
        return R.layout.advertisement;
    }

    @Override
    protected void initView() {
        // getAllPrefs returns the whole stored map, and the cast assumes adImage was stored as a
        // String.
        String adImage = (String) SpUtil.getAllPrefs(this, "advertisement_info").get("adImage");
        ImageInfo info = new ImageInfo(adImage, (ImageView) findViewById(R.id.ad_image), this);
        ImageLoaderFactory.create().showImage(info);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
