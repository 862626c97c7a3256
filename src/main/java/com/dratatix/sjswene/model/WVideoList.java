/*
 * Holds one list response made of a status Code, a Content text and a List of ListBean entries,
 * each entry a flat set of item fields. Both levels are plain mutable holders with no constructor
 * logic, validation or filtering. An empty or null list, or any Code, comes back out of the
 * getters exactly as it was set.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class WVideoList {

    /**
     * Defaults to 0 and is never compared in this class; checking it before reading List is left
     * to the caller.
     */
    private int Code;
    private String Content;
    /**
     * As in SpecialDetails, the field is named List like its type; inside this class the bare name
     * in an expression means the field.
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
        // Returns the stored list reference, not a copy, or null if no list was set.
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * A static nested class, so entries can be built without an outer WVideoList instance.
     */
    public static class ListBean {

        private int ID;
        private String Title;
        private String Digest;
        private String ImgUrl;
        private int DisplayType;
        private String AddTime;
        /**
         * Author and ComeForm are String here, whereas the fields of the same names in
         * SpecialDetails.ListBean are typed Object.
         */
        private String Author;
        private String Url;
        private int PreconditionType;
        private int IsShare;
        private int Hits;
        private String ComeForm;
        /**
         * An int with no range check, so any value set is returned as it is.
         */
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
