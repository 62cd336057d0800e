/*
 * Header is a nested static class, so the JSON header fields map into it.
 */
package com.telrenor.mall.model;

/**
 * Answer of the address api: header.rspType 0 is success, the payload is in body.
 */
public class HttpRes<T> {
    public Header header;
    public T body;

    public static class Header {
        public int rspType;
        public String rspDesc;
    }
}
