/*
 * Book resource list: only the entry list is readable, while Code and Content are held without
 * getters.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 图书资源模型（文章列表接口转换而来）
 */
public class RBooksList {

    private int Code;
    private String Content;
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    /**
     * One book entry; of its fields only title, image, author, link, precondition type and share
     * flag have getters.
     */
    public static class ListBean {
        private int ID;
        private String Title;
        private String Digest;
        private String ImgUrl;
        private int DisplayType;
        private String AddTime;
        private String Author;
        private String Url;
        /**
         * PreconditionType and IsShare are ints, matching the same-named fields on activity and
         * search entries.
         */
        private int PreconditionType;
        private int IsShare;
        private int Hits;
        private String ComeForm;
        private int HasVideo;

        public String getTitle() {
            return Title;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getAuthor() {
            return Author;
        }

        public String getUrl() {
            return Url;
        }

        public int getPreconditionType() {
            return PreconditionType;
        }

        public int getIsShare() {
            return IsShare;
        }
    }
}
