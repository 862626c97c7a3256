/*
 * Mutable data holder for one article record: ids, display flags, title and body text, timestamps
 * kept as strings, and media and image links. Every field is private and reached only through a
 * matching getter and setter. These store and return the value with no checks or conversion, so a
 * caller reads back exactly what was last set. Fields never set keep Java defaults: 0 for the int
 * fields and null for the String and Object ones.
 */
package com.dratatix.sjswene.model;

public class ArticleDetail {

    /**
     * Field names start with a capital letter, and the accessors use the same spelling after get
     * or set, so getArticleID reads ArticleID.
     */
    private int ArticleID;
    private int ArticleClassID;
    private int SpecialID;
    private int DisplayType;
    /**
     * IsShow, IsTop and IsHome are ints rather than booleans, and nothing here limits them to 0
     * and 1, so any int value is kept as given.
     */
    private int IsShow;
    private int IsTop;
    private int IsHome;
    private String Title;
    private String Body;
    /**
     * AddTime is kept as text, and this class does no date parsing or format check on it.
     */
    private String AddTime;
    private String Author;
    private String ComeForm;
    private String ImgUrl;
    /**
     * Url, Digest and Keys are typed Object, so any value can be stored, and a caller must check
     * its runtime type before using it as, say, a String.
     */
    private Object Url;
    private Object Digest;
    private Object Keys;
    private int UserID;
    private int AdminID;
    /**
     * Hits is a plain int with no increment method, so changing it means calling setHits with the
     * new total.
     */
    private int Hits;
    private String MediaUrl;
    private int ActivitysID;
    private String ActivitysDate;
    private int OrderID;
    private int PubDepId;
    private int IsBest;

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

    /**
     * Returns the stored Object unchanged, or null if setUrl was never called.
     */
    public Object getUrl() {
        return Url;
    }

    public void setUrl(Object Url) {
        this.Url = Url;
    }

    public Object getDigest() {
        return Digest;
    }

    public void setDigest(Object Digest) {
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

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public int getPubDepId() {
        return PubDepId;
    }

    public void setPubDepId(int PubDepId) {
        this.PubDepId = PubDepId;
    }

    public int getIsBest() {
        return IsBest;
    }

    public void setIsBest(int IsBest) {
        this.IsBest = IsBest;
    }
}
