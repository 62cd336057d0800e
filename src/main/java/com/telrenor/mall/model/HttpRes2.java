/*
 * A flat envelope with no payload, unlike HttpResult and HttpRes.
 */
package com.telrenor.mall.model;

/**
 * Answer of the push token api: errorCode "0000" is success.
 */
public class HttpRes2 {
    public String errorCode;
    public String errormsg;
}
