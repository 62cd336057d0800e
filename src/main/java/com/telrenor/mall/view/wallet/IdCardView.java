/*
 * Callbacks for feedback types, an uploaded ID card image, submission success, and loading end.
 */
package com.telrenor.mall.view.wallet;

import com.telrenor.mall.model.IdCard;

import java.util.List;

public interface IdCardView {
    void showFeedbackTypes(List<String> types);

    void showUploadedImage(IdCard idCard);

    void onSubmitSuccess();

    void hideLoading();
}
