/*
 * All three fields are text as sent, and nothing is parsed here.
 */
package com.telrenor.mall.model;

/**
 * One chart point: the label text and its value, a count (times) or a sum (amount).
 */
public class ChartData {
    public String text;
    public String times;
    public String amount;
}
