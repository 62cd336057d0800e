/*
 * Stamps a line of text onto a picture read from a stream and returns whatever
 * ImageUtil.saveToGallery returns for the stamped copy.
 */
package com.telrenor.mall.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.InputStream;

public class QrCodeUtil {

    /**
     * Draws text centred along the bottom of the QR code picture and saves the result to the
     * gallery; null when the picture can't be read or saved.
     */
    public static Bitmap composeQrCode(InputStream inputStream, String text) {
        Bitmap source = BitmapFactory.decodeStream(inputStream);
        if (source == null) {
            return null;
        }
        // Decoded bitmaps may be immutable, so the text is drawn on a mutable ARGB copy that a
        // Canvas can write to.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size scales with the picture's width. A 400-pixel-wide picture gets 20-pixel text,
        // centred at x=200, with its baseline 20 pixels above the bottom edge.
        paint.setTextSize(bitmap.getWidth() / 20f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() - paint.getTextSize(), paint);
        return ImageUtil.saveToGallery(bitmap);
    }
}
