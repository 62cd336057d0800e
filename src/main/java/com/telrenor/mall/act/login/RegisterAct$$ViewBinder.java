/*
 * Looks up each view that RegisterAct declares with a binding annotation in the given source and
 * stores it, cast to the field's type, in the matching field of the target. unbind clears the same
 * nine fields to null, so the target no longer holds its views. Each lookup pairs a resource id
 * with a description naming the field, and ButterKnife puts that description in its error when a
 * required view is absent or has the wrong type.
 */
package com.telrenor.mall.act.login;

import android.view.View;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class RegisterAct$$ViewBinder<T extends com.telrenor.mall.act.login.RegisterAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null, so a layout that lacks any of these ids
    // stops binding at that id instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.text_ed_txt, "field 'mAccountTxt'");
    target.mAccountTxt = finder.castView(view, R.id.text_ed_txt, "field 'mAccountTxt'");
    view = finder.findRequiredView(source, R.id.text_ed, "field 'mAccountEd'");
    target.mAccountEd = finder.castView(view, R.id.text_ed, "field 'mAccountEd'");
    view = finder.findRequiredView(source, R.id.ver_ed, "field 'mVerCodeEd'");
    target.mVerCodeEd = finder.castView(view, R.id.ver_ed, "field 'mVerCodeEd'");
    view = finder.findRequiredView(source, R.id.get_ver_code_btn, "field 'mVerCodeBtn'");
    target.mVerCodeBtn = finder.castView(view, R.id.get_ver_code_btn, "field 'mVerCodeBtn'");
    view = finder.findRequiredView(source, R.id.psw_ed, "field 'mPswEd'");
    target.mPswEd = finder.castView(view, R.id.psw_ed, "field 'mPswEd'");
    view = finder.findRequiredView(source, R.id.register_submit, "field 'mRegisterBtn'");
    target.mRegisterBtn = finder.castView(view, R.id.register_submit, "field 'mRegisterBtn'");
    view = finder.findRequiredView(source, R.id.psw_cb, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.psw_cb, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.register_agreement, "field 'mAgreement'");
    target.mAgreement = finder.castView(view, R.id.register_agreement, "field 'mAgreement'");
    view = finder.findRequiredView(source, R.id.register_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.register_loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field, so after unbind none of the nine views is reachable through
    // the target.
    target.mAccountTxt = null;
    target.mAccountEd = null;
    target.mVerCodeEd = null;
    target.mVerCodeBtn = null;
    target.mPswEd = null;
    target.mRegisterBtn = null;
    target.mCheckBox = null;
    target.mAgreement = null;
    target.mLoadingView = null;
  }
}
