/*
 * Immutable holder of a single refresh token, set in the constructor, with no accessors.
 */
package com.dratatix.sjswene.newapi;

public class RefreshTokenRequest {
    private final String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
