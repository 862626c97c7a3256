/*
 * Holds the four string fields of a login request, all set once by the constructor and never
 * changed afterwards; nothing checks them for null or empty values.
 */
package com.dratatix.sjswene.newapi;

/**
 * 新后端登录请求
 * <p>
 * 字段使用驼峰命名。
 */
public class NewLoginRequest {

    /** 登录账号 */
    private final String loginName;

    /** 登录密码 */
    private final String password;

    /** 登录类型 */
    private final String loginType;

    /** 移动设备平台编码 */
    private final String mobileCode;

    public NewLoginRequest(String loginName, String password, String loginType, String mobileCode) {
        this.loginName = loginName;
        this.password = password;
        this.loginType = loginType;
        this.mobileCode = mobileCode;
    }

}
