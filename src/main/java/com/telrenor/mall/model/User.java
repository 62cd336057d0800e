/*
 * Mostly text fields: isPayPassword, wechatFlag and the bank card counts are ints, and
 * bindPhoneFlag and shopkeeperFlag are booleans. PersonalInfoAct sets nikeImg once a new avatar is
 * accepted, then asks UserSession to save.
 */
package com.telrenor.mall.model;

/**
 * The logged-in shopkeeper, kept by UserSession.
 */
public class User {
    public String sessionId;
    public String mobile;
    public String userId;
    public String verifyFlag;
    public String eid;
    public String idCard;
    public String nikeName;
    public String nikeImg;
    public String totalaccount;
    public String totalIncome;
    public String totalPay;
    public String balanceAmount;
    public int isPayPassword;
    public int wechatFlag;
    public String province;
    public String city;
    public String region;
    public String birth;
    public String sex;
    public int bankCardCount;
    public int bankCardFailCount;
    public boolean bindPhoneFlag;
    public boolean shopkeeperFlag;
    public String url;
}
