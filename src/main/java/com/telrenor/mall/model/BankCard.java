/*
 * Serializable, so a card can be put in an Intent extra; getBankList returns a list of these,
 * while getBankCardList wraps them in BankCardList.
 */
package com.telrenor.mall.model;

import java.io.Serializable;

/**
 * A bank card of the user; errType set means the card has a problem (errMsg, errTip).
 */
public class BankCard implements Serializable {
    public int id;
    public String ownerName;
    public String cardNum;
    public String bankName;
    public String cardType;
    public String bankLogo;
    public String bankImg;
    public String errType;
    public String errMsg;
    public String errTip;
}
