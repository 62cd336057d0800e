/*
 * Returned by WechatApi.wechatLogin and bindUser; the login answer also carries sessionId.
 */
package com.telrenor.mall.model;

/**
 * Answer of a WeChat login or bind.
 */
public class WxInfo {
    public String openId;
    public String sessionId;
    public boolean bindUserPhoneFlag;
    public boolean shopkeeperFlag;
}
