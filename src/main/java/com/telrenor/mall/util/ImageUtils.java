package com.telrenor.mall.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import com.telrenor.mall.act.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Decodes a picture (from an address or from base64 data) and saves it to the gallery.
 */
public class ImageUtils {

    /**
     * Downloads the picture at the address; the bitmap, or null when it can't be had or saved.
     */
    public static Bitmap decodeImage(String image) {
        try {
            InputStream in = new URL(image).openStream();
            try {
                return saveToGallery(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes base64 picture data; the bitmap, or null when it is no picture or can't be saved.
     */
    public static Bitmap decodeImageData(String imageData) {
        try {
            byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
            return saveToGallery(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG to the pictures folder and has the media scanner add it to the
     * gallery; the bitmap, or null when there is none or the write fails.
     */
    static Bitmap saveToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, ImageUtil.appendTimestamp("mall_") + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        MediaScannerConnection.scanFile(CustomApplication.getInstance(), new String[]{file.getPath()}, null, null);
        return bitmap;
    }
}
