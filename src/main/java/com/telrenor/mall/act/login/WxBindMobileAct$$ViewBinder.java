/*
 * Attaches the six views of the bind-mobile screen to the target activity's fields and detaches
 * them again. bind looks up each view by id in source through finder. findRequiredView fails when
 * the layout lacks that id and names the field in its message. castView then casts the view to the
 * field's declared type.
 */
package com.telrenor.mall.act.login;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class WxBindMobileAct$$ViewBinder<T extends WxBindMobileAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mMobile = finder.castView(finder.findRequiredView(source, R.id.wx_bind_mobile, "field 'mMobile'"), R.id.wx_bind_mobile, "field 'mMobile'");
        target.mCode = finder.castView(finder.findRequiredView(source, R.id.wx_bind_mobile_code, "field 'mCode'"), R.id.wx_bind_mobile_code, "field 'mCode'");
        target.mGetCode = finder.castView(finder.findRequiredView(source, R.id.wx_bind_mobile_get_code, "field 'mGetCode'"), R.id.wx_bind_mobile_get_code, "field 'mGetCode'");
        target.mBind = finder.castView(finder.findRequiredView(source, R.id.wx_bind_mobile_now, "field 'mBind'"), R.id.wx_bind_mobile_now, "field 'mBind'");
        target.mLoading = finder.castView(finder.findRequiredView(source, R.id.wx_bind_mobile_loading, "field 'mLoading'"), R.id.wx_bind_mobile_loading, "field 'mLoading'");
        target.mVoiceVerifyCode = finder.castView(finder.findRequiredView(source, R.id.wx_bind_mobile_voice_code, "field 'mVoiceVerifyCode'"), R.id.wx_bind_mobile_voice_code, "field 'mVoiceVerifyCode'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls every field that bind set, so any code on the target that runs after
        // teardown has to null-check them, as onRequestFinished does.
        target.mMobile = null;
        target.mCode = null;
        target.mGetCode = null;
        target.mBind = null;
        target.mLoading = null;
        target.mVoiceVerifyCode = null;
    }
}
