/*
 * Holds one reply made of a numeric Code, a Content string and a list of ListBean entries. Each
 * entry describes one item by ID, title, digest, image and link addresses, display and
 * precondition types, add time, author, share and video flags, hit count and ComeForm text.
 * Neither the outer class nor the nested ListBean has logic: each getter returns its field as
 * stored and each setter overwrites it without checks. Until a setter runs, the ints read 0 and
 * the references read null.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class ActivityReviewList {

    private int Code;
    private String Content;
    /**
     * Inside this class the simple name List in an expression means this field, while in a type
     * position it still names java.util.List. getList hands back this same list object, so changes
     * made through it are seen here too.
     */
    private List<ListBean> List;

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
        return List;
    }

    public void setList(List<ListBean> List) {
        // The parameter has the field's name, so the this qualifier is what reaches the field;
        // without it the parameter would be assigned to itself and the field would stay unchanged.
        this.List = List;
    }

    public static class ListBean {

        private int ID;
        private String Title;
        /**
         * Typed Object, unlike the String Digest of ArticleList.ListBean, so code reading it must
         * check its runtime type before treating it as text.
         */
        private Object Digest;
        private String ImgUrl;
        private int DisplayType;
        private String AddTime;
        private String Author;
        private String Url;
        private int PreconditionType;
        private int IsShare;
        private int Hits;
        private String ComeForm;
        private int HasVideo;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Object getDigest() {
            return Digest;
        }

        public void setDigest(Object Digest) {
            this.Digest = Digest;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public int getDisplayType() {
            return DisplayType;
        }

        public void setDisplayType(int DisplayType) {
            this.DisplayType = DisplayType;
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

        public int getHits() {
            return Hits;
        }

        public void setHits(int Hits) {
            this.Hits = Hits;
        }

        public String getComeForm() {
            return ComeForm;
        }

        public void setComeForm(String ComeForm) {
            this.ComeForm = ComeForm;
        }

        public int getHasVideo() {
            return HasVideo;
        }

        public void setHasVideo(int HasVideo) {
            this.HasVideo = HasVideo;
        }
    }
}
