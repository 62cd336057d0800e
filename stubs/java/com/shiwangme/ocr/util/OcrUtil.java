// Stand-in for the OCR library's ID card recogniser (not served by a registry). It recognises no
// text: a picture that decodes succeeds with empty fields, one that doesn't fails.
package com.shiwangme.ocr.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public class OcrUtil {

    public interface Callback {
        void onSuccess(OcrResult result);

        void onFailure(OcrResult result);
    }

    public static void init(Context context) {
    }

    public static void release() {
    }

    public static void recognizeIdCard(String filePath, String side, Callback callback) {
        if (BitmapFactory.decodeFile(filePath) != null) {
            callback.onSuccess(new IdCardResult());
        } else {
            callback.onFailure(new OcrResult());
        }
    }
}
