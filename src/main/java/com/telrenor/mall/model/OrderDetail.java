/*
 * createDate arrives as a Date, and no and price stay text.
 */
package com.telrenor.mall.model;

import java.util.Date;

/**
 * One order in the order figures.
 */
public class OrderDetail {
    public Date createDate;
    public String no;
    public String price;
}
