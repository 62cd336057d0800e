/*
 * Binds the eight annotated views of ResetPasswordAct from the source into the target's fields,
 * each cast to its field type, and unbind sets them back to null. Two of the bound views are
 * LinearLayout containers. The password fields, labels and checkboxes inside those containers are
 * not bound here; the activity looks them up itself, because both containers hold children with
 * the same ids.
 */
package com.telrenor.mall.act.login;

import android.view.View;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class ResetPasswordAct$$ViewBinder<T extends com.telrenor.mall.act.login.ResetPasswordAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when an id is missing, so a layout
    // that lacks any of these views halts binding at that point.
    view = finder.findRequiredView(source, R.id.reset_psw_ed_layout, "field 'mPswEdLayout'");
    target.mPswEdLayout = finder.castView(view, R.id.reset_psw_ed_layout, "field 'mPswEdLayout'");
    view = finder.findRequiredView(source, R.id.reset_psw_again_ed_layout, "field 'mAgainPswEdLayout'");
    target.mAgainPswEdLayout = finder.castView(view, R.id.reset_psw_again_ed_layout, "field 'mAgainPswEdLayout'");
    view = finder.findRequiredView(source, R.id.text_ed_txt, "field 'mAccountTxt'");
    target.mAccountTxt = finder.castView(view, R.id.text_ed_txt, "field 'mAccountTxt'");
    view = finder.findRequiredView(source, R.id.ver_ed, "field 'mVerEd'");
    target.mVerEd = finder.castView(view, R.id.ver_ed, "field 'mVerEd'");
    view = finder.findRequiredView(source, R.id.get_ver_code_btn, "field 'mGetVerCodeBtn'");
    target.mGetVerCodeBtn = finder.castView(view, R.id.get_ver_code_btn, "field 'mGetVerCodeBtn'");
    view = finder.findRequiredView(source, R.id.text_ed, "field 'mAccountEd'");
    target.mAccountEd = finder.castView(view, R.id.text_ed, "field 'mAccountEd'");
    view = finder.findRequiredView(source, R.id.reset_psw_submit, "field 'mResetPswBtn'");
    target.mResetPswBtn = finder.castView(view, R.id.reset_psw_submit, "field 'mResetPswBtn'");
    view = finder.findRequiredView(source, R.id.reset_psw_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.reset_psw_loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind(T target) {
    // Only these eight fields are cleared; the six child-view fields that the activity fills
    // itself keep their references.
    target.mPswEdLayout = null;
    target.mAgainPswEdLayout = null;
    target.mAccountTxt = null;
    target.mVerEd = null;
    target.mGetVerCodeBtn = null;
    target.mAccountEd = null;
    target.mResetPswBtn = null;
    target.mLoadingView = null;
  }
}
