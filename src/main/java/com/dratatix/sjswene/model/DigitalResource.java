/*
 * Models a response holding Code, Content and a List of ListBean rows. Each row describes one item
 * with title, image, author, link, hit count and HasVideo. With no annotations, Gson matches keys
 * to field names exactly, capital letters included. The rows resemble DramaList.ListBean but lack
 * PreconditionType and IsShare, and they type Digest and Author the other way round.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class DigitalResource {

    private int Code;
    private String Content;
    /**
     * List stays null when the key is absent, so callers must null-check before iterating.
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
         * Digest and ComeForm are typed Object, so any JSON value is accepted. A string stays a
         * String, a number becomes a Double, an object a Map and an array a List, so cast only
         * after checking the runtime type.
         */
        private Object Digest;
        private String ImgUrl;
        private int DisplayType;
        /**
         * AddTime is kept as the raw string from the payload; nothing here parses it or sorts rows
         * by it.
         */
        private String AddTime;
        private String Author;
        private String Url;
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
