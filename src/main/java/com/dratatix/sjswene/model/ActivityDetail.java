/*
 * Read-only detail of one activity: sale window, event times, ticket counts, venue contact,
 * coordinates and text bodies, exposed through getters only, so values arrive only when the fields
 * are filled reflectively.
 */
package com.dratatix.sjswene.model;

/**
 * 活动详情（旧接口 Activitys/GetDetails）。AttendWay 按百位区分参与方式：1 提示，2 电话，3 应用内网页，
 * 4 外部网页，5 限时预订，6 预订；IsSell 为 1 时显示预订时段。
 */
public class ActivityDetail {
    /**
     * ID and the other int fields read 0 when never filled, while the String fields stay null.
     */
    private int ID;
    private String Name;
    private String ImgUrl;
    private int AttendWay;
    private String ActionUrl;
    /**
     * Sale and event times stay strings; nothing here parses or compares them.
     */
    private String SellStartTime;
    private String SellEndTime;
    private String StartTime;
    private String EndTime;
    private int TicketNumber;
    private int SellNumber;
    private int IsSell;
    private String Unit;
    private String JoinModel;
    private String CrowdName;
    private String ContentsName;
    private String Address;
    private String Tel;
    /**
     * Primitive coordinates read 0.0 when never filled, so a missing position cannot be told from
     * a real zero.
     */
    private double Lat;
    private double Lng;
    /**
     * Digest, Body and Notice are unprocessed strings and may be null, since no defaults are set.
     */
    private String Digest;
    private String Body;
    private String Notice;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public int getAttendWay() {
        return AttendWay;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public String getSellStartTime() {
        return SellStartTime;
    }

    public String getSellEndTime() {
        return SellEndTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getTicketNumber() {
        return TicketNumber;
    }

    public int getSellNumber() {
        return SellNumber;
    }

    public int getIsSell() {
        return IsSell;
    }

    public String getUnit() {
        return Unit;
    }

    public String getJoinModel() {
        return JoinModel;
    }

    public String getCrowdName() {
        return CrowdName;
    }

    public String getContentsName() {
        return ContentsName;
    }

    public String getAddress() {
        return Address;
    }

    public String getTel() {
        return Tel;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public String getDigest() {
        return Digest;
    }

    public String getBody() {
        return Body;
    }

    public String getNotice() {
        return Notice;
    }
}
