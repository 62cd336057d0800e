/*
 * Attaches WxLoginAct's WeChat button, phone-login link and loading view to its fields.
 * findRequiredView fails when the layout lacks an id. unbind nulls the fields again, so they can't
 * be used after teardown.
 */
package com.telrenor.mall.act.login;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class WxLoginAct$$ViewBinder<T extends WxLoginAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.wxLogin = finder.castView(finder.findRequiredView(source, R.id.wx_login, "field 'wxLogin'"), R.id.wx_login, "field 'wxLogin'");
        target.mobileLogin = finder.castView(finder.findRequiredView(source, R.id.wx_mobile_login, "field 'mobileLogin'"), R.id.wx_mobile_login, "field 'mobileLogin'");
        target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.wx_loading, "field 'mLoadingView'"), R.id.wx_loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        target.wxLogin = null;
        target.mobileLogin = null;
        target.mLoadingView = null;
    }
}
