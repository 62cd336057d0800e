/*
 * Callbacks for a verification code sent and a successful check.
 */
package com.telrenor.mall.view.setting;

public interface VerifyCodeView {
    void onCodeSent();

    void onVerifySuccess();
}
