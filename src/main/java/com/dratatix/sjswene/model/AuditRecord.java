/*
 * Holds a Code, a Content string, a Record number and a list of ListBean rows. Each row records a
 * creation time, an action, an admin name and a digest, all as strings. Accessors only store and
 * return values, with nulls until set.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class AuditRecord {

    private int Code;
    private String Content;
    /**
     * An int stored on its own; nothing here links it to how many rows getList returns.
     */
    private int Record;
    private List<ListBean> List;

    public int getRecord() {
        return Record;
    }

    public void setRecord(int record) {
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
         * All four row fields are Strings, so CreateTime stays unparsed and this class does
         * nothing to order rows by time.
         */
        private String CreateTime;
        private String Action;
        private String AdminName;
        private String Digest;

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
            this.Action = Action;
        }

        public String getAdminName() {
            return AdminName;
        }

        public void setAdminName(String AdminName) {
            this.AdminName = AdminName;
        }

        public String getDigest() {
            return Digest;
        }

        public void setDigest(String Digest) {
            this.Digest = Digest;
        }
    }
}
