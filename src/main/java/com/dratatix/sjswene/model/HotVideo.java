/*
 * Wraps a response of a numeric Code, a Content string and a List of video items, each with a
 * title, summary, image, link and counters. The item fields match GKnowledgeList's items by name,
 * but here Digest, Author and ComeForm are typed String rather than Object.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class HotVideo {

    private int Code;
    private String Content;
    /**
     * The field shares its name with its type, List; inside this class a bare List in an
     * expression means the field.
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
     * Returns the stored reference, which is null until setList is called, so callers that change
     * it change this object's list.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static nested class, so items are built without an enclosing HotVideo.
     */
    public static class ListBean {

        private int ID;
        private String Title;
        /**
         * Digest is a String, so under Gson a JSON object or array under this key cannot be read
         * into it, whereas GKnowledgeList's Object field accepts one.
         */
        private String Digest;
        private String ImgUrl;
        private int DisplayType;
        /**
         * AddTime is raw text; no parsing or time-zone handling happens here.
         */
        private String AddTime;
        private String Author;
        private String Url;
        /**
         * PreconditionType, IsShare, Hits and HasVideo are ints that default to 0 when unset.
         */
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
