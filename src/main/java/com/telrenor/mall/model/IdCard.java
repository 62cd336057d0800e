/*
 * Also carries url, the uploaded picture's address, which FeedbackAct reads after a suggestion
 * image upload.
 */
package com.telrenor.mall.model;

/**
 * The user's identity card; verifyFlag 0 none, 1 passed, 2 pending, 3 failed (failureCause).
 */
public class IdCard {
    public String realName;
    public String idCard;
    public String cardFront;
    public String cardBack;
    public String verifyFlag;
    public String failureCause;
    public String url;
}
