/*
 * Callbacks for login: SMS sent, login done, user or WeChat info loaded, loading ended.
 */
package com.telrenor.mall.view.account;

import com.telrenor.mall.model.User;
import com.telrenor.mall.model.WxInfo;

public interface LoginView {
    void onSmsSent();

    void onLoginSuccess();

    void showUser(User user);

    void showWxInfo(WxInfo wxInfo);

    void hideLoading();
}
