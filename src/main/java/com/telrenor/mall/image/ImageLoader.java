/*
 * Declares the image-loading operations the app calls, each taking an ImageInfo that carries the
 * context, URL and target view, plus one variant that delivers a Bitmap to a Glide target.
 */
package com.telrenor.mall.image;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.telrenor.mall.model.ImageInfo;

public interface ImageLoader {
    /**
     * 显示缩略图
     * @param imageInfo
     */
     void showThumbnail(ImageInfo imageInfo);

    /**
     * 显示头像
     * @param imageInfo
     */
    void showAvatar(ImageInfo imageInfo);

    /**
     * 显示图片
     * @param imageInfo
     */
    void showImage(ImageInfo imageInfo);


    /**
     * 获取但前加载图片的 bitmap 对象
     * @param imageInfo
     */
    void loadBitmap(ImageInfo imageInfo, SimpleTarget<Bitmap> simpleTarget);


}
