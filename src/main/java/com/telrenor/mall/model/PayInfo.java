/*
 * Integer rather than int, so amount and billTimeout can be absent; optional carries extra
 * key-value pairs.
 */
package com.telrenor.mall.model;

import java.util.Map;

/**
 * A bill to pay, as the React side sends it (amount in cents).
 */
public class PayInfo {
    public String title;
    public Integer amount;
    public String orderNum;
    public Integer billTimeout;
    public Map<String, Object> optional;
}
