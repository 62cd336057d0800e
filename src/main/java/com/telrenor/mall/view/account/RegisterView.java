/*
 * Callbacks for registration: code sent, registration done, loading ended.
 */
package com.telrenor.mall.view.account;

public interface RegisterView {
    void onCodeSent();

    void onRegisterSuccess();

    void hideLoading();
}
