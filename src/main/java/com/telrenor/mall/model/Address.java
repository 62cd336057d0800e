/*
 * Serializable, so an address can be passed in an Intent extra; queryAddress returns a list of
 * these inside HttpRes.
 */
package com.telrenor.mall.model;

import java.io.Serializable;

/**
 * A receipt address; isDefault 1 marks the default one.
 */
public class Address implements Serializable {
    public int id;
    public String province;
    public String city;
    public String district;
    public String detail;
    public String username;
    public String mobile;
    public int isDefault;
}
