/*
 * Wraps a numeric Code, a Content string and a list of ListBean entries. Each entry carries an ID,
 * title, digest, image and link addresses, display and precondition types, add time, author, share
 * and video flags, hit count and ComeForm text. Its fields mirror ActivityReviewList.ListBean,
 * except that here Digest is a String and Author is an Object. Every accessor only stores or
 * returns a value, with no validation; the ints default to 0 and the references to null.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class ArticleList {

    private int Code;
    private String Content;
    /**
     * In expressions within this class, the simple name List refers to this field, not to the
     * java.util type. getList returns the same list object, so callers that change it change this
     * instance.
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
        // The this qualifier is required because the parameter shadows the field; an unqualified
        // assignment would leave the field untouched.
        this.List = List;
    }

    public static class ListBean {

        private int ID;
        private String Title;
        private String Digest;
        private String ImgUrl;
        private int DisplayType;
        private String AddTime;
        /**
         * Declared as Object, so it can hold a value of any type; readers must check the runtime
         * type rather than assume a String as with Title or Digest.
         */
        private Object Author;
        private String Url;
        private int PreconditionType;
        /**
         * IsShare and HasVideo are ints, not booleans, so their setters store any integer exactly
         * as given.
         */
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

        public String getDigest() {
            return Digest;
        }

        public void setDigest(String Digest) {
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

        public Object getAuthor() {
            return Author;
        }

        public void setAuthor(Object Author) {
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
