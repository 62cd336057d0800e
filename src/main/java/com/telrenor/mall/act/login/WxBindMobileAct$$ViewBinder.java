package com.telrenor.mall.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;

public class WxBindMobileAct$$ViewBinder<T extends WxBindMobileAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mMobile = (EditText)finder.castView((View) finder.findRequiredView(source, R.id.wx_bind_mobile, "field 'mMobile'"), R.id.wx_bind_mobile, "field 'mMobile'");
        target.mCode = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.wx_bind_mobile_code, "field 'mCode'"), R.id.wx_bind_mobile_code, "field 'mCode'");
        target.mGetCode = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.wx_bind_mobile_get_code, "field 'mGetCode'"), R.id.wx_bind_mobile_get_code, "field 'mGetCode'");
        target.mBind = (Button)finder.castView((View)finder.findRequiredView(source, R.id.wx_bind_mobile_now, "field 'mBind'"), R.id.wx_bind_mobile_now, "field 'mBind'");
        target.mLoading = (LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.wx_bind_mobile_loading, "field 'mLoading'"), R.id.wx_bind_mobile_loading, "field 'mLoading'");
        target.mVoiceVerifyCode = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.wx_bind_mobile_voice_code, "field 'mVoiceVerifyCode'"), R.id.wx_bind_mobile_voice_code, "field 'mVoiceVerifyCode'");
    }

    @Override
    public void unbind(T target) {
        target.mMobile = null;
        target.mCode = null;
        target.mGetCode = null;
        target.mBind = null;
        target.mLoading = null;
        target.mVoiceVerifyCode = null;
    }
}
