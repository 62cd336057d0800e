/*
 * Binds eleven views of the withdrawal screen. Each id is looked up in the source, cast to the
 * declared type of the matching field and assigned to the target, one field after another. unbind
 * nulls the same eleven fields. Adding or renaming a bound field needs a matching pair of lines in
 * bind and a matching line in unbind.
 */
package com.telrenor.mall.act.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class WalletWithdrawAct$$ViewBinder<T extends com.telrenor.mall.act.wallet.WalletWithdrawAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is assigned to its field before the
    // next lookup overwrites it.
    View view;
    // Every lookup is required. If the id is absent from the source, binding fails with the quoted
    // field description, and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.wallet_withdraw_go_card, "field 'mGoCardList'");
    // castView turns the found view into the field's declared type, a RelativeLayout here; a view
    // of another type also makes binding fail with the same description.
    target.mGoCardList = finder.castView(view, R.id.wallet_withdraw_go_card, "field 'mGoCardList'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.wallet_withdraw_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.add_bank_card_hint, "field 'mAddBankCardHintTv'");
    target.mAddBankCardHintTv = finder.castView(view, R.id.add_bank_card_hint, "field 'mAddBankCardHintTv'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_card_layout, "field 'mWalletWithdrawCardLayout'");
    target.mWalletWithdrawCardLayout = finder.castView(view, R.id.wallet_withdraw_card_layout, "field 'mWalletWithdrawCardLayout'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_img, "field 'mBankImg'");
    target.mBankImg = finder.castView(view, R.id.wallet_withdraw_img, "field 'mBankImg'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_name, "field 'mBankCardName'");
    target.mBankCardName = finder.castView(view, R.id.wallet_withdraw_name, "field 'mBankCardName'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_info, "field 'mBankCardInfo'");
    target.mBankCardInfo = finder.castView(view, R.id.wallet_withdraw_info, "field 'mBankCardInfo'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_amount, "field 'mWithdrawAmount'");
    target.mWithdrawAmount = finder.castView(view, R.id.wallet_withdraw_amount, "field 'mWithdrawAmount'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_amount_ed, "field 'mAmountEd'");
    target.mAmountEd = finder.castView(view, R.id.wallet_withdraw_amount_ed, "field 'mAmountEd'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.wallet_withdraw_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.wallet_withdraw_min_amount_hint, "field 'mWithdrawHintAmount'");
    target.mWithdrawHintAmount = finder.castView(view, R.id.wallet_withdraw_min_amount_hint, "field 'mWithdrawHintAmount'");
  }

  @Override
  public void unbind(T target) {
    // After unbinding, the screen holds no references to its views, and any later use of these
    // fields sees null.
    target.mGoCardList = null;
    target.mSubmit = null;
    target.mAddBankCardHintTv = null;
    target.mWalletWithdrawCardLayout = null;
    target.mBankImg = null;
    target.mBankCardName = null;
    target.mBankCardInfo = null;
    target.mWithdrawAmount = null;
    target.mAmountEd = null;
    target.mLoadingView = null;
    target.mWithdrawHintAmount = null;
  }
}
