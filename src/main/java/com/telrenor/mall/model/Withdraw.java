/*
 * Both sums arrive as text; UserApi.applyWithdraw returns this.
 */
package com.telrenor.mall.model;

/**
 * Answer of a withdrawal: amount is the new balance, withdrawAmount the sum taken out.
 */
public class Withdraw {
    public String amount;
    public String withdrawAmount;
}
