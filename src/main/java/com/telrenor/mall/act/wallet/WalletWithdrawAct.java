/*
 * Lets the signed-in user move wallet balance to a bank card. initData reads the user from
 * UserSession, shows the balance and asks the presenter for bank cards; showBankCards then
 * preselects the first card or offers the card list. Submit is enabled only while the amount field
 * has text and a card is set. A press checks the pay-password flag, the minimum and the balance,
 * then opens the pay-password check as request 2. Its OK result sends the amount and card id to
 * the presenter, and showWithdrawResult updates the balance, opens the success screen and returns
 * result 50.
 */
package com.telrenor.mall.act.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.act.setting.BankCardListAct;
import com.telrenor.mall.act.setting.CheckPayPwdAct;
import com.telrenor.mall.act.setting.InputVerifyCodeAct;
import com.telrenor.mall.dialog.CommonAlertDialog;
import com.telrenor.mall.dialog.PromptDialog;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.model.BankCardList;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.ImageInfo;
import com.telrenor.mall.model.User;
import com.telrenor.mall.model.Withdraw;
import com.telrenor.mall.presenter.withdraw.WithdrawPresenter;
import com.telrenor.mall.react.helper.WithdrawHelper;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.LayoutUtil;
import com.telrenor.mall.util.NullSafeString;
import com.telrenor.mall.view.withdraw.WithdrawView;
import com.telrenor.mall.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WalletWithdrawAct extends BaseAct<WithdrawPresenter> implements WithdrawView {

    @Bind(R.id.wallet_withdraw_go_card)
    RelativeLayout mGoCardList;
    @Bind(R.id.wallet_withdraw_submit)
    Button mSubmit;
    @Bind(R.id.add_bank_card_hint)
    TextView mAddBankCardHintTv;
    @Bind(R.id.wallet_withdraw_card_layout)
    RelativeLayout mWalletWithdrawCardLayout;
    @Bind(R.id.wallet_withdraw_img)
    ImageView mBankImg;
    @Bind(R.id.wallet_withdraw_name)
    TextView mBankCardName;
    @Bind(R.id.wallet_withdraw_info)
    TextView mBankCardInfo;
    @Bind(R.id.wallet_withdraw_amount)
    TextView mWithdrawAmount;
    @Bind(R.id.wallet_withdraw_amount_ed)
    EditText mAmountEd;
    @Bind(R.id.wallet_withdraw_loading)
    LoadingView mLoadingView;
    @Bind(R.id.wallet_withdraw_min_amount_hint)
    TextView mWithdrawHintAmount;

    private PromptDialog withdrawDialog;

    /**
     * Numeric copy of the user's balance, used for the upper-limit check; it stays 0 when the
     * balance text is blank.
     */
    private double balance;
    /**
     * The card the withdrawal goes to. It is set from the first loaded card or from the card
     * list's result, and submit is enabled only while it is set.
     */
    private BankCard bankCard;
    private String balanceAmount;
    private User user;
    /**
     * Stays true unless the launching intent carries extras; when false, showWithdrawResult also
     * invokes the WithdrawHelper success callback.
     */
    private boolean asgWithdraw = true;
    private String resultCode;

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_withdraw;
    }

    @Override
    protected void initData() {
        setTitleText(R.string.self_go_wallet);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean defaults to false, so extras without this key also clear the flag; only
            // an intent with no extras at all keeps it true.
            asgWithdraw = bundle.getBoolean("isAsgWithdraw");
        }
        // Assumes the session holds a user. Its balance text is read immediately, and its
        // pay-password flag later gates submit.
        user = UserSession.getInstance().getUser();
        balanceAmount = user.balanceAmount;
        showAvailableAmount(balanceAmount);
        presenter.loadBankCards();
        mWithdrawHintAmount.setText(LayoutUtil.buildSpannable(this, getResources().getString(R.string.wallet_withdraw_min_amount_hint), getResources().getString(R.string.wallet_withdraw_min_amount), getResources().getString(R.string.rbm),
                R.style.text_actionbar_style));
        // The loading view stays up until showBankCards hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        withdrawDialog = new PromptDialog(this, R.style.alert_dialog_style);
        withdrawDialog.setTitle(R.string.wallet_withdraw_dialog_title);
        withdrawDialog.setContent(R.string.wallet_withdraw_dialog_content);
        withdrawDialog.setSubmitText(R.string.wallet_withdraw_dialog_submit);

    }

    /**
     * Parses the balance for the limit check and shows it in the available-amount text. Null or
     * blank text leaves the balance field unchanged and displays init_amount instead; that
     * assignment changes only the parameter. Text that is not a number makes Double.valueOf throw
     * NumberFormatException.
     */
    private void showAvailableAmount(String balanceAmount) {
        if (balanceAmount != null && !balanceAmount.isEmpty()) {
            balance = Double.valueOf(balanceAmount);
        } else {
            balanceAmount = getString(R.string.init_amount);
        }
        mWithdrawAmount.setText(LayoutUtil.buildSpannable(this, getResources().getString(R.string.wallet_withdraw_available_amount_txt), balanceAmount, getString(R.string.rbm),
                R.style.text_actionbar_style));
    }

    @Override
    protected void initListeners() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap opens the card list once.
        RxView.clicks(mGoCardList).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void handleCompletion(boolean error) {
            }

            @Override
            public void handleData(Void aVoid) {
                chooseBankCard();
            }
        });
        // textChanges also emits the current text on subscribe. The same button rule is repeated
        // in refreshBankCard, because this subscriber runs only when the text changes, not when a
        // card arrives.
        RxTextView.textChanges(mAmountEd).subscribe(new SimpleSubscriber<CharSequence>() {
            @Override
            public void handleCompletion(boolean error) {

            }

            @Override
            public void handleData(CharSequence text) {
                if (TextUtils.isEmpty(text.toString()) || bankCard == null) {
                    LayoutUtil.setButtonEnabled(mSubmit, false);
                } else {
                    LayoutUtil.setButtonEnabled(mSubmit, true);
                }
            }
        });
        // No leading zero, "." becomes "0.", at most two decimal places
        mAmountEd.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Applies only to an empty field: a lone "." becomes "0." and a leading "0" is
                // rejected. "0.5" is therefore reached by typing "." and then "5".
                if (dest.toString().length() == 0) {
                    if (source.equals(".")) return "0.";
                    if (source.equals("0")) return "";
                }
                // An insertion after the point that would leave more than two decimals (a digit
                // typed into "12.34", "45" pasted into "12.3") is dropped; digits before the point
                // pass. Deletions arrive with an empty source, so they always happen.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String last = dest.toString().substring(index);
                    // The decimal count after the edit is last.length() - 1 (digits now after the
                    // point), minus the replaced characters, plus the inserted ones. Example: in
                    // "12.3", replacing the "3" (dstart 3, dend 4) with "45" gives 2 - 1 - 1 + 2 =
                    // 2, so the edit passes.
                    if (dstart > index && last.length() - 1 - (dend - dstart) + (end - start) > 2) {
                        return "";
                    }
                }
                // null tells the framework to keep the source text as typed.
                return null;
            }
        }});
        RxView.clicks(mSubmit).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void handleCompletion(boolean error) {
            }

            @Override
            public void handleData(Void aVoid) {
                checkWithdrawConditions();
            }
        });
        // This is the starting state; the button stays off until both an amount and a card are
        // present.
        LayoutUtil.setButtonEnabled(mSubmit, false);

    }

    @Override
    protected void initPresenter() {
        presenter = new WithdrawPresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        exitAnim();
    }

    /**
     * A user whose pay-password flag is not 1 goes to the verification-code screen instead of
     * withdrawing. Otherwise the amount must be at least 50 and not above balance. With a balance
     * of 120, an input of 30 shows the minimum hint, 150 shows the balance hint and 80 goes on to
     * the pay-password check. A lone "." has already become "0.", which parses as 0.
     */
    private void checkWithdrawConditions() {
        if (user.isPayPassword != 1) {
            goInputVerifyCode();
        } else {
            if (getInputAmount() < 50) {
                CustomToast.showToast(this, R.string.wallet_withdraw_min_amount_txt_hint, true);
            } else if (getInputAmount() > balance) {
                CustomToast.showToast(this, R.string.wallet_withdraw_amount_hint, true);
            } else {
                goCheckPayPwd();
            }
        }
    }

    private void goInputVerifyCode() {
        startAct(InputVerifyCodeAct.class);
        enterAnim();
    }

    /**
     * Request code 2 is answered in onActivityResult, which sends the withdrawal only on
     * RESULT_OK. The amount extra is the parsed double as text, so 80 is passed as "80.0".
     */
    private void goCheckPayPwd() {
        Intent intent = new Intent(this, CheckPayPwdAct.class);
        intent.putExtra("amount", String.valueOf(getInputAmount()));
        startActivityForResult(intent, 2);
        exitAnim();
    }

    /**
     * Reads the field again on every call, so the value sent in onActivityResult is whatever the
     * field holds at that moment.
     */
    private double getInputAmount() {
        return Double.valueOf(mAmountEd.getText().toString().trim());
    }

    /**
     * Opens the card list in picking mode under request code 1; the chosen card comes back through
     * onActivityResult.
     */
    private void chooseBankCard() {
        Intent intent = new Intent(this, BankCardListAct.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForResult", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        enterAnim();
    }

    /**
     * Hides the loading view and selects the first card in the list. With an empty list, a dialog
     * offers to add a card: cancel only closes it, and the other button opens the card list.
     * Expects httpResult.data and its list to be non-null.
     */
    @Override
    public void showBankCards(HttpResult<BankCardList> httpResult) {
        this.resultCode = httpResult.code;
        List<BankCard> results = httpResult.data.data;
        mLoadingView.setVisibility(View.GONE);
        if (results.size() > 0) {
            bankCard = results.get(0);
            refreshBankCard();
        } else {
            new CommonAlertDialog(this)
                    .build()
                    .setContent(R.string.wallet_withdraw_bank_content)
                    .setLeftButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setRightButton(R.string.wallet_withdraw_bank_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseBankCard();
                        }
                    })
                    .show();
        }
    }

    /**
     * Brings the card area and submit button in line with bankCard. With a card, the button
     * follows whether the amount field has text, the hint is hidden, and the name, card info and
     * logo are shown. Without a card, the button is off and the add hint shows.
     */
    private void refreshBankCard() {
        if (bankCard != null) {
            if (mAmountEd.getText().toString().trim().isEmpty()) {
                LayoutUtil.setButtonEnabled(mSubmit, false);
            } else {
                LayoutUtil.setButtonEnabled(mSubmit, true);
            }
            mAddBankCardHintTv.setVisibility(View.GONE);
            mWalletWithdrawCardLayout.setVisibility(View.VISIBLE);
            mBankCardName.setText(bankCard.bankName);
            // The info text joins the bank_card_end_str text, the card tail and the card type with
            // no separators.
            mBankCardInfo.setText(getResources().getString(R.string.bank_card_end_str) + getCardTail() + bankCard.cardType);
            ImageInfo imageInfo = new ImageInfo(NullSafeString.nullToEmpty(bankCard.bankLogo), mBankImg, this);
            ImageLoaderFactory.create().showThumbnail(imageInfo);
        } else {
            LayoutUtil.setButtonEnabled(mSubmit, false);
            mAddBankCardHintTv.setVisibility(View.VISIBLE);
            mWalletWithdrawCardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns at most the last three characters: "6222021234" gives "234", "12" stays "12", and
     * null or empty gives "".
     */
    private String getCardTail() {
        String cardTail = "";
        if (bankCard.cardNum == null || bankCard.cardNum.isEmpty()) {
            return cardTail;
        }
        if (bankCard.cardNum.length() > 3) {
            int start = bankCard.cardNum.length() - 3;
            int end = bankCard.cardNum.length();
            cardTail = bankCard.cardNum.substring(start, end);
        } else {
            cardTail = bankCard.cardNum;
        }
        return cardTail;
    }

    @Override
    public void showWithdrawResult(Withdraw withdraw) {
        // withdraw.amount is stored as the user's new balance text; withdrawAmount is only passed
        // on to the callback.
        user.balanceAmount = withdraw.amount;
        // Runs only when the intent extras cleared the flag, and only if a success callback is
        // registered; it receives the new balance and the withdrawn amount.
        if (!asgWithdraw) {
            if (WithdrawHelper.successCallback != null)
                WithdrawHelper.successCallback.invoke(withdraw.amount, withdraw.withdrawAmount);
        }
        startAct(WalletWithdrawSuccessAct.class);
        mLoadingView.setVisibility(View.GONE);
        // Result 50 is set before finish so the calling screen receives it.
        setResult(50, new Intent());
        finish();
        enterAnim();
    }

    /**
     * Only RESULT_OK results are acted on. Request 1 carries the picked card as the serializable
     * "bankCard" extra and expects a non-null intent. Request 2 means the pay password was
     * confirmed, so the withdrawal is sent with the amount read from the field and the id of the
     * card currently held in bankCard.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    bankCard = (BankCard) extras.getSerializable("bankCard");
                    refreshBankCard();
                }
            }
            if (requestCode == 2) {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("withdrawAmount", getInputAmount());
                paramMap.put("bankCardId", bankCard.id);
                presenter.withdraw(paramMap);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both static callbacks when this screen is destroyed, so they are not invoked
        // after it is gone.
        WithdrawHelper.failCallback = null;
        WithdrawHelper.successCallback = null;
    }
}
