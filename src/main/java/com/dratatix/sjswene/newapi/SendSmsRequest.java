/*
 * Immutable request holding a mobile number, a type code and a captcha token, all fixed at
 * construction and exposed through getters.
 */
package com.dratatix.sjswene.newapi;

public class SendSmsRequest {
    private final String mobile;
    private final int type;
    private final String captchaToken;

    public SendSmsRequest(String mobile, int type, String captchaToken) {
        this.mobile = mobile;
        this.type = type;
        this.captchaToken = captchaToken;
    }

    public String getMobile() {
        return mobile;
    }

    public int getType() {
        return type;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }
}
