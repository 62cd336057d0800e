/*
 * Returns a new GlideImageLoader on every call, as the app's ImageLoader.
 */
package com.telrenor.mall.image;

public class ImageLoaderFactory {

    public static ImageLoader create (){
        return new GlideImageLoader();
    }

}
