/*
 * Models a response of Code, Content and a List of ListBean rows, each an item with title, digest,
 * image, author, link, hit count and HasVideo. No field is annotated, so Gson maps keys by exact
 * field name. Compared with DigitalResource.ListBean, Digest is a String and Author an Object
 * here, and the rows add PreconditionType and IsShare.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class DramaList {

    private int Code;
    private String Content;
    /**
     * List stays null, not empty, when the key is absent.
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
        this.List = List;
    }

    public static class ListBean {

        private int ID;
        private String Title;
        /**
         * Digest is a String, so a JSON object or array under this key makes Gson fail the whole
         * parse. The Object-typed Digest in DigitalResource accepts any shape.
         */
        private String Digest;
        private String ImgUrl;
        private int DisplayType;
        private String AddTime;
        /**
         * Author and ComeForm are typed Object. Gson stores a string as String, a number as
         * Double, an object as a Map and an array as a List, so callers must check the runtime
         * type before casting.
         */
        private Object Author;
        private String Url;
        /**
         * PreconditionType, IsShare and HasVideo are ints that read as 0 when their keys are
         * missing.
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
