/*
 * Wraps a list of suggested search words with a numeric Code and a Content string. Each ListBean
 * entry holds a word with its type, hit count, order and timestamps, and every accessor passes
 * values through unchanged.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 智能检索推荐字符串
 */
public class HotSearch {

    private int Code;
    private String Content;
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
     * Returns the stored list reference, which is null until setList is called.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        /**
         * Id and TypeId are Strings while OrderId is an int, so comparing Id values as numbers
         * needs an explicit parse.
         */
        private String Id;
        private String Word;
        private String TypeId;
        /**
         * TypeName is Object, so its runtime type must be checked before use.
         */
        private Object TypeName;
        /**
         * CreateTime, UpdateTime and LastUpdateTime are raw text with no parsing, so sorting them
         * as strings gives time order only if their format sorts lexically.
         */
        private String CreateTime;
        private int State;
        /**
         * Hits and OrderId default to 0 when unset.
         */
        private int Hits;
        private String UpdateTime;
        private int OrderId;
        private String LastUpdateTime;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getWord() {
            return Word;
        }

        public void setWord(String Word) {
            this.Word = Word;
        }

        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String TypeId) {
            this.TypeId = TypeId;
        }

        public Object getTypeName() {
            return TypeName;
        }

        public void setTypeName(Object TypeName) {
            this.TypeName = TypeName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getHits() {
            return Hits;
        }

        public void setHits(int Hits) {
            this.Hits = Hits;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public void setLastUpdateTime(String LastUpdateTime) {
            this.LastUpdateTime = LastUpdateTime;
        }
    }
}
