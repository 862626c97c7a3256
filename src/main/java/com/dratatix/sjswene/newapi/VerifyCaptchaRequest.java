/*
 * Immutable request pairing a captcha token with the slider x position, both set once in the
 * constructor.
 */
package com.dratatix.sjswene.newapi;

public class VerifyCaptchaRequest {
    private final String token;
    private final int slideX;

    public VerifyCaptchaRequest(String token, int slideX) {
        this.token = token;
        this.slideX = slideX;
    }

    public String getToken() {
        return token;
    }

    public int getSlideX() {
        return slideX;
    }
}
