/*
 * Read-only result of the older endpoints, holding an int code and a content string.
 */
package com.dratatix.sjswene.model;

/**
 * 旧接口通用结果：Code 1 为成功，Content 为提示或返回值
 */
public class NormalBean {
    private int Code;
    private String Content;

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }
}
