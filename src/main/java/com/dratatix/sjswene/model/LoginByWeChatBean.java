/*
 * Request body for binding WeChat, filled through setters only; all four fields, timestamp
 * included, are strings.
 */
package com.dratatix.sjswene.model;

/**
 * 绑定微信的请求体：字段名即 JSON 键名
 */
public class LoginByWeChatBean {
    private String accessToken;
    private String openId;
    private String timestamp;
    /**
     * sign is stored as given; nothing here computes it.
     */
    private String sign;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
