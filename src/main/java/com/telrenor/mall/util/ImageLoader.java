/*
 * Two helpers for share pictures, both reporting through ImageLoadCallback. loadBitmap hands the
 * factory's loader an ImageInfo without a view and forwards Glide's bitmap, or null on failure.
 * saveDrawable decodes a drawable resource, writes it as a PNG file named after the resource id
 * and reports the path. It does this synchronously, before it returns.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrenor.mall.act.CustomApplication;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.model.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures for sharing: a bitmap loaded from an address, or a drawable saved to a file others can read.
 */
public class ImageLoader {

    /**
     * Each request calls this once, with the result or with null.
     */
    public interface ImageLoadCallback<T> {
        void onLoaded(T result);
    }

    /**
     * Loads the picture at url; the callback gets the bitmap, or null when loading fails.
     */
    public static void loadBitmap(String url, final ImageLoadCallback<Bitmap> callback) {
        // With no ImageView the bitmap goes to the target, so the application context is used
        // instead of an activity.
        ImageInfo info = new ImageInfo(url, null, CustomApplication.getInstance().getApplicationContext());
        ImageLoaderFactory.create().loadBitmap(info, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onLoaded(null);
            }
        });
    }

    /**
     * Saves the drawable as a PNG on the SD card; the callback gets its path, or null without a card
     * or on a failed write.
     */
    public static void saveDrawable(int drawable, ImageLoadCallback<String> callback) {
        Context context = CustomApplication.getInstance().getApplicationContext();
        // Naming the file by resource id means a given drawable always writes to the same file
        // name.
        File file = SdcardUtil.createFileInSdcard(context, "share_" + drawable + ".png");
        String path = null;
        if (file != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 is ignored.
                BitmapFactory.decodeResource(context.getResources(), drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                path = file.getAbsolutePath();
            } catch (IOException e) {
                // path stays null: the share goes on without the picture
            }
        }
        callback.onLoaded(path);
    }
}
