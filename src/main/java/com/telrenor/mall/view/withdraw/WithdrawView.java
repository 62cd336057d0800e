/*
 * Callbacks that receive the full bank card response, wrapper included, and the withdrawal result
 * to show.
 */
package com.telrenor.mall.view.withdraw;

import com.telrenor.mall.model.BankCardList;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Withdraw;

public interface WithdrawView {
    void showBankCards(HttpResult<BankCardList> result);

    void showWithdrawResult(Withdraw withdraw);
}
