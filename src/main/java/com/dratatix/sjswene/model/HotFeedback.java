/*
 * Holds a response made of a numeric code, a text content and a list of ListBean items. Each item
 * is a mutable record of a message body, contact, state, reply and their times. Getters return
 * stored references as they are, so the list from getList is the same object passed to setList.
 * Fields never set keep Java defaults: 0 for ints and null for Strings and the list, so callers
 * must handle a null list before iterating.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class HotFeedback {
    private int Code;
    private String Content;
    /**
     * The field is named List like its java.util.List type, and Java resolves field and type names
     * separately.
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
        private String Body;
        private String Contact;
        private int State;
        private String AddTime;
        /**
         * Reply and ReplyTime are separate Strings, and nothing here keeps them consistent, so one
         * can be set while the other stays null.
         */
        private String Reply;
        private int OrderId;
        private String ReplyTime;
        private int UserId;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public String getContact() {
            return Contact;
        }

        public void setContact(String Contact) {
            this.Contact = Contact;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getReply() {
            return Reply;
        }

        public void setReply(String Reply) {
            this.Reply = Reply;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public String getReplyTime() {
            return ReplyTime;
        }

        public void setReplyTime(String ReplyTime) {
            this.ReplyTime = ReplyTime;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }
    }
}
