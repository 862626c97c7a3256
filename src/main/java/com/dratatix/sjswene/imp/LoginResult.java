package com.dratatix.sjswene.imp;

/**
 * Answer of a login started with toLogin: true when the user logged in.
 */
public interface LoginResult {
    void onResponse(boolean success, String message);
}
