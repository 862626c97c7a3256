/*
 * Plain holder for a user profile from the new API. Its only logic is toLegacyUserInfo, which
 * copies every field one-to-one into a fresh legacy UserInfo, so the two stay in step only if
 * fields are added to both.
 */
package com.dratatix.sjswene.newapi;

import com.dratatix.sjswene.model.UserInfo;

/**
 * 新接口用户信息模型。
 */
public class NewUserInfoData {
    private int id;
    private String userName;
    private String nickName;
    private String mobile;
    private String face;
    private int sex;
    private String email;
    private int score;
    private String birthday;
    private String realName;
    private int userType;
    private int status;
    private String cookiesDomain;
    private String cookiesExpire;
    private String userCenterUrl;
    private int isBindMobile;

    public int getId() {
        return id;
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }

    /**
     * 转换为旧版 UserInfo，缺少的字段保持默认值。
     */
    public UserInfo toLegacyUserInfo() {
        // Three fields land under different legacy names: id becomes UserID, status becomes State
        // and userCenterUrl becomes UserInfoUrl. Every other field keeps its name.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserID(id);
        userInfo.setUserName(userName);
        userInfo.setNickName(nickName);
        userInfo.setMobile(mobile);
        userInfo.setFace(face);
        userInfo.setSex(sex);
        userInfo.setEmail(email);
        userInfo.setScore(score);
        userInfo.setBirthday(birthday);
        userInfo.setRealName(realName);
        userInfo.setUserType(userType);
        userInfo.setState(status);
        userInfo.setCookiesDomain(cookiesDomain);
        userInfo.setCookiesExpire(cookiesExpire);
        userInfo.setUserInfoUrl(userCenterUrl);
        userInfo.setIsBindMobile(isBindMobile);
        return userInfo;
    }
}
