/*
 * Looks up the six views of the verification-code screen and assigns them to the matching fields
 * of InputVerifyCodeAct, then nulls those fields on unbind. ButterKnife reports a missing view
 * using the field description passed with each lookup.
 */
package com.telrenor.mall.act.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;

public class InputVerifyCodeAct$$ViewBinder<T extends com.telrenor.mall.act.setting.InputVerifyCodeAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup and consumed immediately by the cast that follows.
        View view;
        view = finder.findRequiredView(source, R.id.ic_mobile, "field 'mShowText'");
        target.mShowText = finder.castView(view, R.id.ic_mobile, "field 'mShowText'");
        view = finder.findRequiredView(source, R.id.ic_code, "field 'mInput'");
        target.mInput = finder.castView(view, R.id.ic_code, "field 'mInput'");
        view = finder.findRequiredView(source, R.id.ic_get_code, "field 'mGetCode'");
        target.mGetCode = finder.castView(view, R.id.ic_get_code, "field 'mGetCode'");
        view = finder.findRequiredView(source, R.id.ic_next, "field 'mNext'");
        target.mNext = finder.castView(view, R.id.ic_next, "field 'mNext'");
        view = finder.findRequiredView(source, R.id.ic_voice_verify_code, "field 'mVoiceVerifyCode'");
        target.mVoiceVerifyCode = finder.castView(view, R.id.ic_voice_verify_code, "field 'mVoiceVerifyCode'");
        view = finder.findRequiredView(source, R.id.ic_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.ic_loading, "field 'mLoading'");
    }

    /**
     * Clears every reference so the views are not held after the screen is torn down.
     */
    @Override
    public void unbind(T target) {
        target.mShowText = null;
        target.mInput = null;
        target.mGetCode = null;
        target.mNext = null;
        target.mVoiceVerifyCode = null;
        target.mLoading = null;
    }
}
