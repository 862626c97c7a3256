/*
 * Read-only form for real-name verification: name, mobile, a numeric card type, card number and
 * SMS code.
 */
package com.dratatix.sjswene.model;

/**
 * 实名认证页面（html/realName.html）提交的表单
 */
public class RealNameInfoSubmitModel {
    private String realName;
    private String mobile;
    /**
     * cardTypeId is an int and reads 0 when the form omits it.
     */
    private int cardTypeId;
    private String cardNumber;
    private String smsCode;

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCardTypeId() {
        return cardTypeId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
