/*
 * Callbacks for password reset: code sent, reset done, loading ended.
 */
package com.telrenor.mall.view.account;

public interface ResetPasswordView {
    void onCodeSent();

    void onResetSuccess();

    void hideLoading();
}
