/*
 * createDate arrives as a Date; the prices and the commission stay text as sent.
 */
package com.telrenor.mall.model;

import java.util.Date;

/**
 * One sales record; commission is shown for the commission list.
 */
public class SaleInfo {
    public Date createDate;
    public String orderNo;
    public String totalPrice;
    public String commission;
}
