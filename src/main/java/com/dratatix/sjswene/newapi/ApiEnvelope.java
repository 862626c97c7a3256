/*
 * Read-only wrapper for newer backend replies: success flag, numeric code, message and a
 * generically typed payload, null when absent.
 */
package com.dratatix.sjswene.newapi;

/**
 * 新后端统一响应包装：{"success":true,"code":200,"message":"...","data":{...}}
 */
public class ApiEnvelope<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
