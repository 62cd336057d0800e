/*
 * Callbacks that show the bank card list and confirm a card deletion.
 */
package com.telrenor.mall.view.wallet;

import com.telrenor.mall.model.BankCard;

import java.util.List;

public interface BankCardListView {
    void showBankCards(List<BankCard> bankCards);

    void onDeleteSuccess();
}
