/*
 * Read-only pair of access and refresh tokens plus a lifetime.
 */
package com.dratatix.sjswene.newapi;

/**
 * 登录/刷新返回的 token 对，expiresIn 为 accessToken 的有效秒数。
 */
public class LoginData {
    private String accessToken;
    private String refreshToken;
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * True only when both tokens are non-empty and expiresIn is positive; a reply with expiresIn
     * 0, or with an empty refresh token, fails.
     */
    public boolean isValid() {
        return accessToken != null && !accessToken.isEmpty()
                && refreshToken != null && !refreshToken.isEmpty()
                && expiresIn > 0;
    }
}
