/*
 * Search results as one list of entries; wrapper and entries are read-only.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 搜索结果模型（新搜索接口转换而来）
 */
public class SearchResult {

    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    /**
     * One hit; ids, type code and timestamps are strings here, while hits, state, order,
     * precondition type and share flag are ints.
     */
    public static class ListBean {
        private String Id;
        private String SearchKeyId;
        private String Title;
        private String SubTitle;
        private String ImgUrl;
        private String Url;
        /**
         * Only title, subtitle, image, link, type code and name, precondition type and share flag
         * have getters.
         */
        private String TypeCode;
        private String TypeName;
        private String SourceId;
        private String Digest;
        private String CreateTime;
        private String UpdateTime;
        private int Hits;
        private int State;
        private int OrderID;
        /**
         * PreconditionType and IsShare mirror the same-named ints on activity and book entries.
         */
        private int PreconditionType;
        private int IsShare;

        public String getTitle() {
            return Title;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getUrl() {
            return Url;
        }

        public String getTypeCode() {
            return TypeCode;
        }

        public String getTypeName() {
            return TypeName;
        }

        public int getPreconditionType() {
            return PreconditionType;
        }

        public int getIsShare() {
            return IsShare;
        }
    }
}
