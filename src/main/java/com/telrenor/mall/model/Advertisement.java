/*
 * Returned inside HttpResult by AppApi.getActivityPackage; adImage is held as text.
 */
package com.telrenor.mall.model;

/**
 * The home-screen ad settings.
 */
public class Advertisement {
    public boolean switchOn;
    public String adImage;
}
