// Stand-in for the OCR library's bank card recogniser (not served by a registry). It recognises no
// text: a picture that decodes gives a result with empty fields, one that doesn't an error.
package com.shiwangme.ocr.bankcard;

import android.content.Context;
import android.graphics.BitmapFactory;

public class BankCardRecognizer {

    public interface Callback {
        void onResult(BankCardResult result);

        void onError(BankCardResult error);
    }

    public static void init(Context context) {
    }

    public static void release() {
    }

    public static void recognize(String filePath, Callback callback) {
        if (BitmapFactory.decodeFile(filePath) != null) {
            callback.onResult(new BankCardResult());
        } else {
            callback.onError(new BankCardResult());
        }
    }
}
