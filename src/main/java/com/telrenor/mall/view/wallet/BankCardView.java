/*
 * Callbacks for showing bank cards, a card added, and loading finished.
 */
package com.telrenor.mall.view.wallet;

import com.telrenor.mall.model.BankCard;

import java.util.List;

public interface BankCardView {
    void showBankCards(List<BankCard> bankCards);

    void onAddSuccess();

    void hideLoading();
}
