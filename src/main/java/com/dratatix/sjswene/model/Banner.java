/*
 * Holds one banner entry as Gson maps it from JSON, with plain getters and setters and no logic of
 * its own. Every field carries @SerializedName, so Gson writes the capitalized key and reads
 * either that key or the lower-camel one. If a payload carries both spellings, Gson keeps
 * whichever it reads last. An int field reads as 0 when its key is absent, and a String field
 * stays null.
 */
package com.dratatix.sjswene.model;

import com.google.gson.annotations.SerializedName;

public class Banner {

    /**
     * The value name is what Gson writes out, and the alternate is only tried when reading.
     * Renaming value changes outgoing JSON but keeps incoming lower-case keys working.
     */
    @SerializedName(value = "Id", alternate = "id")
    private int Id;
    @SerializedName(value = "BanPosId", alternate = "banPosId")
    private int BanPosId;
    @SerializedName(value = "StartTime", alternate = "startTime")
    private String StartTime;
    @SerializedName(value = "EndTime", alternate = "endTime")
    private String EndTime;
    @SerializedName(value = "IsShow", alternate = "isShow")
    private int IsShow;
    @SerializedName(value = "Title", alternate = "title")
    private String Title;
    @SerializedName(value = "Img", alternate = "img")
    private String Img;
    @SerializedName(value = "Url", alternate = "url")
    private String Url;
    @SerializedName(value = "DisPlayOrder", alternate = "disPlayOrder")
    private int DisPlayOrder;
    @SerializedName(value = "ActionType", alternate = "actionType")
    private int ActionType;
    @SerializedName(value = "WithToken", alternate = "withToken")
    private int WithToken;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getBanPosId() {
        return BanPosId;
    }

    public void setBanPosId(int BanPosId) {
        this.BanPosId = BanPosId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int IsShow) {
        this.IsShow = IsShow;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getDisPlayOrder() {
        return DisPlayOrder;
    }

    public void setDisPlayOrder(int DisPlayOrder) {
        this.DisPlayOrder = DisPlayOrder;
    }

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int ActionType) {
        this.ActionType = ActionType;
    }

    public int getWithToken() {
        return WithToken;
    }

    public void setWithToken(int WithToken) {
        this.WithToken = WithToken;
    }
}
