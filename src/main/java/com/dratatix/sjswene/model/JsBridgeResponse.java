/*
 * Reply envelope from native code to the page, built through three static factories that each set
 * a code and message; only success attaches data.
 */
package com.dratatix.sjswene.model;

/**
 * 原生回复 H5 的统一格式：code 0 成功，1 取消，2 无权限，3 失败
 */
public class JsBridgeResponse<T> {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_PERMISSION_DENIED = 2;

    /**
     * Factories set code to one of the constants above, but the public setters let callers change
     * any field afterwards.
     */
    private int code;
    private String message;
    private T data;

    public static <T> JsBridgeResponse<T> success(T data) {
        JsBridgeResponse<T> response = new JsBridgeResponse<>();
        response.setCode(CODE_SUCCESS);
        response.setMessage("success");
        response.setData(data);
        return response;
    }

    /**
     * cancel and permissionDenied leave data null and take the caller's message, whereas success
     * always sends the literal message "success".
     */
    public static <T> JsBridgeResponse<T> cancel(String message) {
        JsBridgeResponse<T> response = new JsBridgeResponse<>();
        response.setCode(CODE_CANCEL);
        response.setMessage(message);
        return response;
    }

    public static <T> JsBridgeResponse<T> permissionDenied(String message) {
        JsBridgeResponse<T> response = new JsBridgeResponse<>();
        response.setCode(CODE_PERMISSION_DENIED);
        response.setMessage(message);
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
