/*
 * Connects AccountBindAct's five view fields, four rows and the loading view, to views in the
 * layout, and clears them again. bind requires each id to be present and casts the view to the
 * field's type; unbind nulls the fields so the activity stops holding the views.
 */
package com.telrenor.mall.act.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.ImageTextLRView;
import com.telrenor.mall.widget.LoadingView;

public class AccountBindAct$$ViewBinder<T extends com.telrenor.mall.act.setting.AccountBindAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_bind_mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.account_bind_mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.account_bind_wx, "field 'mWx'");
    target.mWx = finder.castView(view, R.id.account_bind_wx, "field 'mWx'");
    // The account_bind_login id is bound to mUpdatePwd, so the row under that id is the one that
    // starts the password change.
    view = finder.findRequiredView(source, R.id.account_bind_login, "field 'mUpdatePwd'");
    target.mUpdatePwd = finder.castView(view, R.id.account_bind_login, "field 'mUpdatePwd'");
    view = finder.findRequiredView(source, R.id.account_bind_withdraw, "field 'mWithdrawPwd'");
    target.mWithdrawPwd = finder.castView(view, R.id.account_bind_withdraw, "field 'mWithdrawPwd'");
    view = finder.findRequiredView(source, R.id.account_bind_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.account_bind_loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    target.mMobile = null;
    target.mWx = null;
    target.mUpdatePwd = null;
    target.mWithdrawPwd = null;
    target.mLoading = null;
  }
}
