/*
 * Callbacks reporting a finished bind or unbind and the end of loading.
 */
package com.telrenor.mall.view.setting;

public interface AccountBindView {
    void onBindSuccess();

    void onUnbindSuccess();

    void hideLoading();
}
