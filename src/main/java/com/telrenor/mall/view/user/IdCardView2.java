/*
 * Callbacks showing a loaded ID card, confirming submission, and ending a request.
 */
package com.telrenor.mall.view.user;

import com.telrenor.mall.model.IdCard;

public interface IdCardView2 {
    void showIdCard(IdCard idCard);

    void onIdCardSubmitted();

    void onRequestFinished();
}
