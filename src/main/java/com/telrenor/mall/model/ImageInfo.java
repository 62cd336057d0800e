/*
 * Plain holder. ImageLoader.loadBitmap passes a null imageView with the application context,
 * because there the bitmap goes to a callback rather than a view.
 */
package com.telrenor.mall.model;

import android.content.Context;
import android.widget.ImageView;

/**
 * What an ImageLoader shows: the image address, the view and its context.
 */
public class ImageInfo {
    public String url;
    public ImageView imageView;
    public Context context;

    public ImageInfo() {
    }

    public ImageInfo(String url, ImageView imageView, Context context) {
        this.url = url;
        this.imageView = imageView;
        this.context = context;
    }
}
