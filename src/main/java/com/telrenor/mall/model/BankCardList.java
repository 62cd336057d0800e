/*
 * The data list holds the cards; UserApi.getBankCardList returns this.
 */
package com.telrenor.mall.model;

import java.util.List;

/**
 * One page of bank cards.
 */
public class BankCardList {
    public List<BankCard> data;
}
