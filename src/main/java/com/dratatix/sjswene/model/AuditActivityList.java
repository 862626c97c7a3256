/*
 * Holds one list reply: a Code, a Content string, a Record number and a list of ListBean rows.
 * Each row has an id, title, type name, publish date and activity time. It also has two state
 * pairs, each kept both as text and as an integer code. Accessors only read and write fields, so
 * ints start at 0 and references at null.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class AuditActivityList {

    private int Code;
    private String Content;
    /**
     * Record is a separate int that nothing here ties to getList().size(), so it may differ from
     * the number of rows held.
     */
    private int Record;
    private List<ListBean> List;

    public int getRecord() {
        return Record;
    }

    public void setRecord(int record) {
        // The parameter is lowercase record, so the unqualified name reaches the field without
        // this.
        Record = record;
    }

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

        /**
         * Id is declared first but its accessors sit at the end of the class; setId works
         * unqualified because its parameter is lowercase id.
         */
        private int Id;
        private String Title;
        private String TypeName;
        private String PubDate;
        /**
         * A String here, whereas the same-named field in AuditInfoList.ListBean is an Object.
         */
        private String ActivityTime;
        private String SignState;
        /**
         * Each text and code pair is set through separate setters, so SignState matches
         * SignStateCode, and State matches StateCode, only when callers set both.
         */
        private int SignStateCode;
        private String State;
        private int StateCode;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public String getPubDate() {
            return PubDate;
        }

        public void setPubDate(String pubDate) {
            PubDate = pubDate;
        }

        public String getActivityTime() {
            return ActivityTime;
        }

        public void setActivityTime(String ActivityTime) {
            this.ActivityTime = ActivityTime;
        }

        public String getSignState() {
            return SignState;
        }

        public void setSignState(String SignState) {
            this.SignState = SignState;
        }

        public int getSignStateCode() {
            return SignStateCode;
        }

        public void setSignStateCode(int SignStateCode) {
            this.SignStateCode = SignStateCode;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public int getStateCode() {
            return StateCode;
        }

        public void setStateCode(int StateCode) {
            this.StateCode = StateCode;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }
    }
}
