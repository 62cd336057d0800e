/*
 * Implements ImageLoader with Glide: each method loads imageInfo.url using the context from
 * imageInfo and caches the source image on disk. Thumbnails and plain images load straight into
 * the view. Avatars are cropped to a circle, with a default avatar shown while loading and on
 * failure. loadBitmap hands the decoded Bitmap to the caller's target instead of a view.
 */
package com.telrenor.mall.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrenor.mall.R;
import com.telrenor.mall.model.ImageInfo;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void showThumbnail(ImageInfo imageInfo) {
        Glide.with(imageInfo.context)

                .load(imageInfo.url)

                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //  原图缓存
                .into(imageInfo.imageView);

    }

    @Override
    public void showAvatar(ImageInfo imageInfo) {
        // The same default image serves as both placeholder and error image, and the circle crop
        // applies to the loaded image.
        Glide.with(imageInfo.context)

                .load(imageInfo.url)

                .placeholder(R.mipmap.self_default_avatar)   // 设置加载中占位图

                .error(R.mipmap.self_default_avatar)  //加载失败占位图

                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //  原图缓存

                .bitmapTransform(new CropCircleTransformation(imageInfo.context))

                .into(imageInfo.imageView);

    }

    @Override
    public void showImage(ImageInfo imageInfo) {
        Glide.with(imageInfo.context)

                .load(imageInfo.url)

                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //  原图缓存

                .into(imageInfo.imageView);
    }

    @Override
    public void loadBitmap(ImageInfo imageInfo, SimpleTarget<Bitmap> target) {
        Glide.with(imageInfo.context)

                .load(imageInfo.url)

                .asBitmap()  //  以 Bitmap 加载

                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //  原图缓存

                .into(target);
    }

}
