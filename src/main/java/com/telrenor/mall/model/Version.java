/*
 * Returned inside HttpResult by AppApi.getAppUpdateListInfo.
 */
package com.telrenor.mall.model;

/**
 * Newest app version: download url, type 0 optional or 1 forced, desc the notes.
 */
public class Version {
    public String url;
    public int type;
    public String desc;
}
