/*
 * Generic over the payload; calls that return no payload use it raw, leaving data untyped.
 */
package com.telrenor.mall.model;

/**
 * Common answer of the api: ret 1 is success, msg the message, data the payload.
 */
public class HttpResult<T> {
    public int ret;
    public String msg;
    public T data;
    public String code;
    public String sessionId;
}
