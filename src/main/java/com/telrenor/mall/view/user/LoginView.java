/*
 * Callbacks for a mobile code sent, the WeChat login result, and request completion.
 */
package com.telrenor.mall.view.user;

import com.telrenor.mall.model.WxInfo;

public interface LoginView {
    void onMobileCodeSent();

    void onWxLoginResult(WxInfo wxInfo);

    void onRequestFinished();
}
