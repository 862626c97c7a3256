/*
 * Carries a numeric Code and a text Content with plain accessors; Code starts at 0 and Content at
 * null until set.
 */
package com.dratatix.sjswene.model;

public class AddGuestModel {
    /**
    * code
    */
    private int Code;
    /**
     * Content
     */
    private String Content;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
