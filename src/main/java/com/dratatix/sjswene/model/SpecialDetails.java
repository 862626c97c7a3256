/*
 * Holds one response made of a status Code, a Content text, one InfoBean and a List of ListBean
 * entries, each entry carrying its own article fields. The outer object and both nested classes
 * are plain mutable holders: private fields, the implicit no-argument constructor and a
 * getter/setter pair for each field. There is no validation, no defaulting and no cross-checking.
 * Values go in through the setters (or any field-based binder) and come out of the getters
 * unchanged, so any rule about Code values, empty lists or a missing Info must be applied by the
 * caller.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * No constructor is declared, so a fresh instance has Info, Content and List null and Code 0 until
 * they are set; callers reading a new or partly filled object must handle those defaults.
 */
public class SpecialDetails {

    private InfoBean Info;
    /**
     * Stored as given; nothing in this class reads the value or ties it to whether Info or List
     * are filled.
     */
    private int Code;
    private String Content;
    /**
     * The field has the same name as the imported java.util.List type. Java keeps type names and
     * variable names apart, so the declaration compiles, but inside this class the bare word List
     * in an expression means this field.
     */
    private List<ListBean> List;

    public InfoBean getInfo() {
        return Info;
    }

    public void setInfo(InfoBean Info) {
        this.Info = Info;
    }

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

    public List<ListBean> getList() {
        // Returns the stored reference itself, not a copy, so adding or removing entries through
        // it changes this object; the result is null if no list was ever set.
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * A static nested class, so instances can be created without an outer SpecialDetails, and it
     * holds no reference back to the object that contains it.
     */
    public static class InfoBean {

        private int SpecialID;
        private String SpecialName;
        private String Title;
        private String ImgUrl;
        /**
         * This field, OutUrl and Body are typed Object, so they hold whatever value was assigned,
         * including null; callers must check the runtime type before casting.
         */
        private Object LogoUrl;
        private int DisplayType;
        private Object OutUrl;
        private Object Body;
        /**
         * A plain int; nothing in this class sorts or compares by it.
         */
        private int OrderID;
        private String Template;

        public int getSpecialID() {
            return SpecialID;
        }

        public void setSpecialID(int SpecialID) {
            this.SpecialID = SpecialID;
        }

        public String getSpecialName() {
            return SpecialName;
        }

        public void setSpecialName(String SpecialName) {
            this.SpecialName = SpecialName;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public Object getLogoUrl() {
            return LogoUrl;
        }

        public void setLogoUrl(Object LogoUrl) {
            this.LogoUrl = LogoUrl;
        }

        public int getDisplayType() {
            return DisplayType;
        }

        public void setDisplayType(int DisplayType) {
            this.DisplayType = DisplayType;
        }

        public Object getOutUrl() {
            return OutUrl;
        }

        public void setOutUrl(Object OutUrl) {
            this.OutUrl = OutUrl;
        }

        public Object getBody() {
            return Body;
        }

        public void setBody(Object Body) {
            this.Body = Body;
        }

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public String getTemplate() {
            return Template;
        }

        public void setTemplate(String Template) {
            this.Template = Template;
        }
    }

    /**
     * A static nested class for one element of the outer List. Like InfoBean it has no link back
     * to its container, and its SpecialID is stored on its own, so nothing here guarantees that it
     * matches Info.getSpecialID().
     */
    public static class ListBean {

        private int ArticleID;
        private int ArticleClassID;
        private int SpecialID;
        private int DisplayType;
        /**
         * IsShow, IsTop, IsHome and, further down, IsShare and IsBest are held as int rather than
         * boolean, with no range enforced, so any integer can be stored and read back.
         */
        private int IsShow;
        private int IsTop;
        private int IsHome;
        private String Title;
        private String Body;
        /**
         * AddTime and ActivitysDate are kept as raw strings; this class never parses them or
         * checks their format.
         */
        private String AddTime;
        /**
         * Author, ComeForm, Keys and MediaUrl are typed Object here, while the fields of the same
         * names Author and ComeForm in WVideoList.ListBean are String, so values cannot move
         * between the two without a type check.
         */
        private Object Author;
        private Object ComeForm;
        private String ImgUrl;
        private String Url;
        private int PreconditionType;
        private int IsShare;
        private String Digest;
        private Object Keys;
        private int UserID;
        private int AdminID;
        private int Hits;
        private Object MediaUrl;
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

        public Object getAuthor() {
            return Author;
        }

        public void setAuthor(Object Author) {
            this.Author = Author;
        }

        public Object getComeForm() {
            return ComeForm;
        }

        public void setComeForm(Object ComeForm) {
            this.ComeForm = ComeForm;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public int getPreconditionType() {
            return PreconditionType;
        }

        public void setPreconditionType(int PreconditionType) {
            this.PreconditionType = PreconditionType;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int IsShare) {
            this.IsShare = IsShare;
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

        public Object getMediaUrl() {
            return MediaUrl;
        }

        public void setMediaUrl(Object MediaUrl) {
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
}
