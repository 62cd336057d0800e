/*
 * Looks up four views by id in the source, casts each to the type of the matching field on the
 * pay-password screen and stores it there; unbind sets every one of those fields back to null.
 */
package com.telrenor.mall.act.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class SettingsPayPwdAct$$ViewBinder<T extends com.telrenor.mall.act.setting.SettingsPayPwdAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the source has no view with
    // this id, so a layout missing any of the four ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.spp_pwd, "field 'mPayPwd'");
    target.mPayPwd = finder.castView(view, R.id.spp_pwd, "field 'mPayPwd'");
    view = finder.findRequiredView(source, R.id.spp_show_text, "field 'mShowText'");
    target.mShowText = finder.castView(view, R.id.spp_show_text, "field 'mShowText'");
    view = finder.findRequiredView(source, R.id.spp_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.spp_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.spp_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.spp_loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    target.mPayPwd = null;
    target.mShowText = null;
    target.mSubmit = null;
    target.mLoading = null;
  }
}
