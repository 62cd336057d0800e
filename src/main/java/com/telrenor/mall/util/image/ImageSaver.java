/*
 * Chooses the target file, then either compresses a bitmap into it or streams the bytes behind a
 * content uri into it. When both the bitmap and the uri are null, nothing is written.
 */
package com.telrenor.mall.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a picture to file (to path when file is null): the bitmap when there is one, else what
 * uri holds. A failed write throws, so a request chain that calls it ends in its error.
 */
public class ImageSaver {

    public static void save(Activity activity, String path, File file, Bitmap bitmap, Uri uri) {
        // An explicit file wins over path; path is read only when file is null.
        File target = file != null ? file : new File(path);
        try {
            if (bitmap != null) {
                OutputStream out = new FileOutputStream(target);
                // The format follows the target's extension: names ending ".png" or ".PNG" get
                // PNG, any other name gets JPEG at quality 90.
                bitmap.compress(target.getName().toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else if (uri != null) {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read signals the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
