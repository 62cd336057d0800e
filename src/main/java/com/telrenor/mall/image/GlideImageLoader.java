package com.telrenor.mall.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.b.g;
import com.telrenor.mall.R;
import com.telrenor.mall.model.ImageInfo;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void showThumbnail(ImageInfo imageInfo) {
        Glide.b(imageInfo.context)

                .a(imageInfo.url)

                .a(DiskCacheStrategy.SOURCE) //  原图缓存
                .a(imageInfo.imageView);

    }

    @Override
    public void showAvatar(ImageInfo imageInfo) {
        Glide.b(imageInfo.context)

                .a(imageInfo.url)

                .a(R.mipmap.self_default_avatar)   // 设置加载中占位图

                .b(R.mipmap.self_default_avatar)  //加载失败占位图

                .a(DiskCacheStrategy.SOURCE) //  原图缓存

                .a(new b.a.a.a.a_2(imageInfo.context))

                .a(imageInfo.imageView);

    }

    @Override
    public void showImage(ImageInfo imageInfo) {
        Glide.b(imageInfo.context)

                .a(imageInfo.url)

                .a(DiskCacheStrategy.SOURCE) //  原图缓存

                .a(imageInfo.imageView);
    }

    @Override
    public void loadBitmap(ImageInfo imageInfo, g<Bitmap> target) {
        Glide.b(imageInfo.context)

                .a(imageInfo.url)

                .h()  //  以 Bitmap 加载

                .a(DiskCacheStrategy.SOURCE) //  原图缓存

                .a(target);
    }

}
