/*
 * Callbacks for a passed pay password check and the end of loading.
 */
package com.telrenor.mall.view.wallet;

public interface PayPasswordView {
    void onVerifySuccess();

    void hideLoading();
}
