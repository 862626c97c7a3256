/*
 * Describes one content item with its sign state. It carries article and class ids, special and
 * display settings, and show, top and home flags as ints. Its text fields are title, body, add
 * time, author, ComeForm, image, media and link addresses, digest and keys. It also holds user and
 * admin ids, hits, a sign state as text plus code, a linked activity id and date, ordering, a
 * department id and a best marker. Accessors only copy values in and out with no checks, and Url,
 * Keys and IsBest are typed Object, so they take a value of any type.
 */
package com.dratatix.sjswene.model;

public class AuditInfoDetail {

    private int ArticleID;
    private int ArticleClassID;
    private int SpecialID;
    private int DisplayType;
    /**
     * IsShow, IsTop and IsHome are ints rather than booleans, so any integer is stored, and each
     * reads 0 until set.
     */
    private int IsShow;
    private int IsTop;
    private int IsHome;
    private String Title;
    private String Body;
    private String AddTime;
    private String Author;
    private String ComeForm;
    private String ImgUrl;
    /**
     * MediaUrl is a String while Url is an Object, so the two address fields are read differently.
     */
    private String MediaUrl;
    private Object Url;
    private String Digest;
    /**
     * Object-typed, so its runtime type decides how a reader may use it; nothing here fixes it to
     * a single type.
     */
    private Object Keys;
    private int UserID;
    private int AdminID;
    private int Hits;
    /**
     * SignState and SignStateCode have separate setters, so keeping the text and the code in step
     * is the caller's job.
     */
    private String SignState;
    private int SignStateCode;
    /**
     * The linked activity is held only as an int id and a date string; nothing here loads or
     * checks the activity they refer to.
     */
    private int ActivitysID;
    private String ActivitysDate;
    private int OrderID;// 排列序号
    private int PubDepId;
    private Object IsBest;

    /**
     * Accessors follow their own order, not the field order, so the sign state pair comes first
     * and the MediaUrl ones come after Hits.
     */
    public String getSignState() {
        return SignState;
    }

    public void setSignState(String signState) {
        SignState = signState;
    }

    public int getSignStateCode() {
        return SignStateCode;
    }

    public void setSignStateCode(int signStateCode) {
        SignStateCode = signStateCode;
    }

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int ArticleID) {
        this.ArticleID = ArticleID;
    }

    public int getArticleClassID() {
        return ArticleClassID;
    }

    public void setArticleClassID(int ArticleClassID) {
        this.ArticleClassID = ArticleClassID;
    }

    public int getSpecialID() {
        return SpecialID;
    }

    public void setSpecialID(int SpecialID) {
        this.SpecialID = SpecialID;
    }

    public int getDisplayType() {
        return DisplayType;
    }

    public void setDisplayType(int DisplayType) {
        this.DisplayType = DisplayType;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int IsShow) {
        this.IsShow = IsShow;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int IsTop) {
        this.IsTop = IsTop;
    }

    public int getIsHome() {
        return IsHome;
    }

    public void setIsHome(int IsHome) {
        this.IsHome = IsHome;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        // The parameter shares the field's name, so without this the assignment would hit the
        // parameter and the title would never be stored.
        this.Title = Title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getComeForm() {
        return ComeForm;
    }

    public void setComeForm(String ComeForm) {
        this.ComeForm = ComeForm;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public Object getUrl() {
        return Url;
    }

    public void setUrl(Object Url) {
        this.Url = Url;
    }

    public String getDigest() {
        return Digest;
    }

    public void setDigest(String Digest) {
        this.Digest = Digest;
    }

    public Object getKeys() {
        return Keys;
    }

    public void setKeys(Object Keys) {
        this.Keys = Keys;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public int getAdminID() {
        return AdminID;
    }

    public void setAdminID(int AdminID) {
        this.AdminID = AdminID;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int Hits) {
        this.Hits = Hits;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String MediaUrl) {
        this.MediaUrl = MediaUrl;
    }

    public int getActivitysID() {
        return ActivitysID;
    }

    public void setActivitysID(int ActivitysID) {
        this.ActivitysID = ActivitysID;
    }

    public String getActivitysDate() {
        return ActivitysDate;
    }

    public void setActivitysDate(String ActivitysDate) {
        this.ActivitysDate = ActivitysDate;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        // The parameter is lowercase orderID, so the bare OrderID already names the field.
        OrderID = orderID;
    }
    public int getPubDepId() {
        return PubDepId;
    }

    public void setPubDepId(int pubDepId) {
        PubDepId = pubDepId;
    }

    public Object getIsBest() {
        return IsBest;
    }

    public void setIsBest(Object isBest) {
        IsBest = isBest;
    }

}
