/*
 * Plain holder for a numeric code and a text content, each read and written through its own getter
 * and setter.
 */
package com.dratatix.sjswene.model;

public class Feedback {

    private int Code;
    private String Content;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}
