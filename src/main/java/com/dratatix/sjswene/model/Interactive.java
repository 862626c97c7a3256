/*
 * Holds one interactive entry with a title, icon and image links, a start and end time, an action
 * type with its URL, and a set of int flags. Each field carries a Gson SerializedName whose value
 * is the capitalized key and whose alternates add lower-case spellings, so input in either casing
 * fills the same field. Accessors read and write the fields directly with no checks.
 */
package com.dratatix.sjswene.model;

import com.google.gson.annotations.SerializedName;

public class Interactive {

    /**
     * Gson writes only the value name, so output uses the capitalized key even when the input used
     * an alternate.
     */
    @SerializedName(value = "Id", alternate = {"id"})
    private int Id;
    @SerializedName(value = "GroupId", alternate = {"groupId"})
    private int GroupId;
    @SerializedName(value = "Title", alternate = {"title"})
    private String Title;
    @SerializedName(value = "DisTitle", alternate = {"disTitle"})
    private String DisTitle;
    @SerializedName(value = "IcoUrl", alternate = {"icoUrl"})
    private String IcoUrl;
    @SerializedName(value = "ImgUrl", alternate = {"imgUrl"})
    private String ImgUrl;
    /**
     * StartTime and EndTime are raw text; nothing here parses or compares them, so an end before
     * the start is kept as given.
     */
    @SerializedName(value = "StartTime", alternate = {"startTime"})
    private String StartTime;
    @SerializedName(value = "EndTime", alternate = {"endTime"})
    private String EndTime;
    @SerializedName(value = "ActionType", alternate = {"actionType"})
    private int ActionType;
    @SerializedName(value = "ActionUrl", alternate = {"actionUrl"})
    private String ActionUrl;
    /**
     * WithToken, IsHome and IsNew are int flags, not booleans, and any int is kept.
     */
    @SerializedName(value = "WithToken", alternate = {"withToken"})
    private int WithToken;
    /**
     * State also accepts status; if input holds more than one of State, state and status, Gson
     * keeps the last one it reads.
     */
    @SerializedName(value = "State", alternate = {"state", "status"})
    private int State;
    @SerializedName(value = "OrderId", alternate = {"orderId"})
    private int OrderId;
    @SerializedName(value = "IsHome", alternate = {"isHome"})
    private int IsHome;
    @SerializedName(value = "IsNew", alternate = {"isNew"})
    private int IsNew;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        this.GroupId = groupId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDisTitle() {
        return DisTitle;
    }

    public void setDisTitle(String disTitle) {
        this.DisTitle = disTitle;
    }

    public String getIcoUrl() {
        return IcoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.IcoUrl = icoUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int actionType) {
        this.ActionType = actionType;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.ActionUrl = actionUrl;
    }

    public int getWithToken() {
        return WithToken;
    }

    public void setWithToken(int withToken) {
        this.WithToken = withToken;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }

    /**
     * OrderId defaults to 0 when none of its keys is present.
     */
    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        this.OrderId = orderId;
    }

    public int getIsHome() {
        return IsHome;
    }

    public void setIsHome(int isHome) {
        this.IsHome = isHome;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        this.IsNew = isNew;
    }
}
