// Stand-in for Baidu OCR's camera screen (a device, not rebuilt): it takes no photo but writes a
// plain picture to the "outputFilePath" extra and returns RESULT_OK with the "contentType" it got.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        try {
            FileOutputStream out = new FileOutputStream(request.getStringExtra("outputFilePath"));
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("contentType", request.getStringExtra("contentType")));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        // Finishes inside onCreate without showing anything, unlike Baidu OCR's camera screen,
        // which waits for the user to take a photo.
        finish();
    }
}
