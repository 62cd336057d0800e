package com.telrenor.mall.act.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;

public class WxLoginAct$$ViewBinder<T extends WxLoginAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.wxLogin = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.wx_login, "field 'wxLogin'"), R.id.wx_login, "field 'wxLogin'");
        target.mobileLogin = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.wx_mobile_login, "field 'mobileLogin'"), R.id.wx_mobile_login, "field 'mobileLogin'");
        target.mLoadingView = (LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.wx_loading, "field 'mLoadingView'"), R.id.wx_loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        target.wxLogin = null;
        target.mobileLogin = null;
        target.mLoadingView = null;
    }
}
