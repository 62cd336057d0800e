/*
 * Callbacks for an uploaded image's url and file, submitted data, and request end.
 */
package com.telrenor.mall.view.user;

import java.io.File;

public interface ImageView2 {
    void onImageUploaded(String url, File file);

    void onImageDataSubmitted();

    void onRequestFinished();
}
