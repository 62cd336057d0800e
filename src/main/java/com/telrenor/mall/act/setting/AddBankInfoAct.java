/*
 * Reads the BankCard passed in, shows its holder and number, and lets the user pick the bank from
 * the list the presenter loads into banks. Picking writes the bank name into that same BankCard
 * object. Submit sends holder, number and bank name through the presenter, with a loading view
 * shown until hideLoading. onAddSuccess answers 10 and closes.
 */
package com.telrenor.mall.act.setting;

import android.text.TextUtils;
import android.view.View;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.dialog.BottomBtnItemDialog;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.picker.ItemView;
import com.telrenor.mall.presenter.BankCardPresenter;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.view.wallet.BankCardView;
import com.telrenor.mall.widget.ImageTextLRView;
import com.telrenor.mall.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Second step of adding a card: the "bankCard" from AddBankAct (holder and number) gets its bank,
 * picked from the supported banks, and goes to the server; result 10 once added.
 */
public class AddBankInfoAct extends BaseAct<BankCardPresenter> implements BankCardView, ItemView {
    private BankCard bankCard;
    /**
     * Null until showBankCards runs, so tapping the bank row does nothing before then.
     */
    private List<BankCard> banks;
    private ImageTextLRView mBank;
    private LoadingView mLoadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.add_bank_info;
    }

    @Override
    protected void initPresenter() {
        presenter = new BankCardPresenter(this, this);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.add_bank_info_title);
        // The extra must be present, since the lines below read its fields directly.
        bankCard = (BankCard) getIntent().getSerializableExtra("bankCard");
        ((ImageTextLRView) findViewById(R.id.add_bank_info_owner)).setRightText(bankCard.ownerName);
        ((ImageTextLRView) findViewById(R.id.add_bank_info_num)).setRightText(bankCard.cardNum);
        mBank = (ImageTextLRView) findViewById(R.id.add_bank_info_bank);
        // the camera's recogniser may have named the bank already; an empty name is no bank
        if (!TextUtils.isEmpty(bankCard.bankName)) {
            mBank.setRightText(bankCard.bankName);
        } else {
            mBank.setRightText(R.string.add_bank_info_bank_hint);
        }
        mLoadingView = (LoadingView) findViewById(R.id.add_bank_info_loading);
    }

    @Override
    protected void initData() {
        presenter.loadBankCards();
    }

    @Override
    protected void initListeners() {
        mBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banks != null) {
                    // Items are added in the order of banks, which is why onItemSelected maps item
                    // n to banks.get(n - 1).
                    BottomBtnItemDialog dialog = new BottomBtnItemDialog(AddBankInfoAct.this).build().setCancelable(true);
                    for (BankCard bank : banks) {
                        dialog.addItem(bank.bankName, null, AddBankInfoAct.this, null);
                    }
                    dialog.show();
                }
            }
        });
        findViewById(R.id.add_bank_info_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The name comes from onItemSelected or arrived with the card; with none, nothing is sent.
        if (TextUtils.isEmpty(bankCard.bankName)) {
            CustomToast.showToast(this, R.string.add_bank_info_bank_hint, true);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ownerName", bankCard.ownerName);
        params.put("cardNum", bankCard.cardNum);
        params.put("bankName", bankCard.bankName);
        // Shown until the presenter calls hideLoading.
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.addBankCard(params);
    }

    @Override
    public void showBankCards(List<BankCard> bankCards) {
        banks = bankCards;
    }

    // the dialog counts its items from 1
    @Override
    public void onItemSelected(int position) {
        // For example, choosing the first item gives position 1 and reads banks.get(0).
        bankCard.bankName = banks.get(position - 1).bankName;
        mBank.setRightText(bankCard.bankName);
    }

    @Override
    public void onAddSuccess() {
        // Set before finish so the caller receives 10.
        setResult(10);
        finish();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
