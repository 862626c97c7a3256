/*
 * Wraps a response made of a numeric Code, a Content string and a List of ListBean items, each a
 * flat record with an id, title, image, link and counters. Accessors read and write the fields
 * directly with no checks, so an unset List is null and unset ints are 0.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class GKnowledgeList {

    private int Code;
    private String Content;
    /**
     * The field is named List, the same as its type; Java keeps type names and variable names
     * apart, so this compiles, but inside this class a bare List in an expression means the field.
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

    /**
     * Returns the stored reference, so callers that modify the result modify this object's list;
     * it is null until setList is called.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static nested class, so items are created without an enclosing GKnowledgeList.
     */
    public static class ListBean {

        private int ID;
        private String Title;
        /**
         * Digest, Author and ComeForm are Object here while HotVideo's item declares the same
         * fields as String, so the two item types are not interchangeable.
         */
        private Object Digest;
        private String ImgUrl;
        private int DisplayType;
        /**
         * AddTime is kept as raw text; nothing here parses it, so its format is whatever was
         * supplied.
         */
        private String AddTime;
        private Object Author;
        private String Url;
        /**
         * PreconditionType, IsShare and HasVideo are int codes stored without range checks and
         * default to 0 when unset.
         */
        private int PreconditionType;
        private int IsShare;
        private int Hits;
        private Object ComeForm;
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

        public Object getComeForm() {
            return ComeForm;
        }

        public void setComeForm(Object ComeForm) {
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
