/*
 * Holds one user's account record as a plain mutable bean: private fields, each with a public
 * getter and setter, and no constructor, validation or derived values. Data goes in through the
 * setters or any field-based binder and comes back out exactly as assigned. Unset ints read as 0
 * and unset object fields as null.
 */
package com.dratatix.sjswene.model;

/**
 * Implements no interface and overrides no Object method, so equals compares identity: two
 * instances with identical fields are not equal.
 */
public class UserInfo  {


    private int UserID;
    private String UserName;
    private String Password;
    private int UserType;
    private String NickName;
    private String Mobile;
    private int Sex;
    /**
     * Birthday, LastTime, RegTime and the later date-like strings are raw text; nothing here
     * parses them or checks their format.
     */
    private String Birthday;
    private String Face;

    /**
     * These accessors appear above the field they use. Java allows a method to refer to a field
     * declared later in the class, so moving either one does not change behaviour.
     */
    public int getIsBindWeChatApp() {
        return IsBindWeChatApp;
    }

    public void setIsBindWeChatApp(int isBindWeChatApp) {
        // The parameter name differs from the field only in case, so the unqualified assignment
        // targets the field; renaming the parameter to IsBindWeChatApp would make it assign to
        // itself.
        IsBindWeChatApp = isBindWeChatApp;
    }

    private int IsBindWeChatApp;

    // 获取是否绑定手机号
    public int getIsBindMobile() {
        return IsBindMobile;
    }

    // 设置是否绑定手机号
    public void setIsBindMobile(int isBindMobile) {
        IsBindMobile = isBindMobile;
    }

    // 是否绑定手机号
    private int IsBindMobile;



    private String Email;
    private String RealName;
    /**
     * IDCardNumber, Source, IDCardVerifiedDate and SuId are typed Object, so any value can be
     * stored; callers must check the runtime type before casting.
     */
    private Object IDCardNumber;
    private String LastTime;
    private String RegTime;
    private int LoginNumber;
    private String RegIP;
    private Object Source;
    /**
     * Unlike the fields around it, this one is spelled lower-case state, while its accessors are
     * getState and setState; anything that binds by field name must use the lower-case key.
     */
    private int state;
    private int Score;
    /**
     * MobileVerified, EmailVerified and IDCardVerified are ints with no range checks, paired with
     * separate date fields that nothing here keeps in step with them.
     */
    private int MobileVerified;
    private String MobileVerifiedDate;
    private int EmailVerified;
    private String EmailVerifiedDate;
    private int IDCardVerified;
    private Object IDCardVerifiedDate;
    private int UserNameIsLock;
    private int IdCardType;
    private String UserInfoUrl;
    /**
     * Cookies, CookiesExpire and CookiesDomain are three independent strings; nothing here splits
     * them, joins them or checks expiry.
     */
    private String Cookies;
    private String CookiesExpire;
    private String CookiesDomain;
    private Object SuId;
    private int AreaId;
    private String Address;




    /**
     * Returns 0 when no value was set, which callers cannot tell apart from a stored 0.
     */
    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String Face) {
        this.Face = Face;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public Object getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(Object IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }

    public String getRegTime() {
        return RegTime;
    }

    public void setRegTime(String RegTime) {
        this.RegTime = RegTime;
    }

    public int getLoginNumber() {
        return LoginNumber;
    }

    public void setLoginNumber(int LoginNumber) {
        this.LoginNumber = LoginNumber;
    }

    public String getRegIP() {
        return RegIP;
    }

    public void setRegIP(String RegIP) {
        this.RegIP = RegIP;
    }

    public Object getSource() {
        return Source;
    }

    public void setSource(Object Source) {
        this.Source = Source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public int getMobileVerified() {
        return MobileVerified;
    }

    public void setMobileVerified(int MobileVerified) {
        this.MobileVerified = MobileVerified;
    }

    public String getMobileVerifiedDate() {
        return MobileVerifiedDate;
    }

    public void setMobileVerifiedDate(String MobileVerifiedDate) {
        this.MobileVerifiedDate = MobileVerifiedDate;
    }

    public int getEmailVerified() {
        return EmailVerified;
    }

    public void setEmailVerified(int EmailVerified) {
        this.EmailVerified = EmailVerified;
    }

    public String getEmailVerifiedDate() {
        return EmailVerifiedDate;
    }

    public void setEmailVerifiedDate(String EmailVerifiedDate) {
        this.EmailVerifiedDate = EmailVerifiedDate;
    }

    public int getIDCardVerified() {
        return IDCardVerified;
    }

    public void setIDCardVerified(int IDCardVerified) {
        this.IDCardVerified = IDCardVerified;
    }

    public Object getIDCardVerifiedDate() {
        return IDCardVerifiedDate;
    }

    public void setIDCardVerifiedDate(Object IDCardVerifiedDate) {
        this.IDCardVerifiedDate = IDCardVerifiedDate;
    }

    public int getUserNameIsLock() {
        return UserNameIsLock;
    }

    public void setUserNameIsLock(int UserNameIsLock) {
        this.UserNameIsLock = UserNameIsLock;
    }

    public int getIdCardType() {
        return IdCardType;
    }

    public void setIdCardType(int IdCardType) {
        this.IdCardType = IdCardType;
    }

    public String getUserInfoUrl() {
        return UserInfoUrl;
    }

    public void setUserInfoUrl(String UserInfoUrl) {
        this.UserInfoUrl = UserInfoUrl;
    }

    public String getCookies() {
        return Cookies;
    }

    public void setCookies(String Cookies) {
        this.Cookies = Cookies;
    }

    public String getCookiesExpire() {
        return CookiesExpire;
    }

    public void setCookiesExpire(String CookiesExpire) {
        this.CookiesExpire = CookiesExpire;
    }

    public String getCookiesDomain() {
        return CookiesDomain;
    }

    public void setCookiesDomain(String CookiesDomain) {
        this.CookiesDomain = CookiesDomain;
    }

    public Object getSuId() {
        return SuId;
    }

    public void setSuId(Object SuId) {
        this.SuId = SuId;
    }

    public int getAreaId() {
        return AreaId;
    }

    public void setAreaId(int AreaId) {
        this.AreaId = AreaId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }
}
