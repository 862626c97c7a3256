/*
 * Holds a captcha token with its background and slide strings; isValid passes only when all three
 * are non-null and non-empty.
 */
package com.dratatix.sjswene.newapi;

public class CaptchaData {
    private String token;
    private String background;
    private String slide;

    public String getToken() {
        return token;
    }

    public String getBackground() {
        return background;
    }

    public String getSlide() {
        return slide;
    }

    public boolean isValid() {
        return token != null && !token.isEmpty()
                && background != null && !background.isEmpty()
                && slide != null && !slide.isEmpty();
    }
}
