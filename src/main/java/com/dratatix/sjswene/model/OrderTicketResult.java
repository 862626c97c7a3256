/*
 * Result of booking without login: an int code, a content string and a ticket string, all
 * read-only.
 */
package com.dratatix.sjswene.model;

/**
 * 免登录预订结果：成功时 Ticket 为该手机号的登录令牌
 */
public class OrderTicketResult {
    private int Code;
    private String Content;
    private String Ticket;

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

    public String getTicket() {
        return Ticket;
    }
}
