/*
 * Carries the detail record for one team as a flat bean of getters and setters with no behavior.
 * Unlike Banner, no field has @SerializedName, so under Gson each JSON key must match the field
 * name exactly, case included. TeamID and Score are capitalized but state is lower-case, so a
 * payload sending State would leave it at 0. RegDate, CreateDate and UpdateTime are kept as
 * unparsed strings.
 */
package com.dratatix.sjswene.model;

public class CTeamDetail {

    private int TeamID;
    private String TeamName;
    private String Digest;
    private String Body;
    private String ImgUrl;
    private int AdminUserID;
    private String RegDate;
    /**
     * Scale and Telephone are strings, passed through as received with no format or range check.
     */
    private String Scale;
    private String Telephone;
    private String CreateDate;
    /**
     * Score is a double, so a fractional value in the payload survives; an int field would make
     * Gson reject it.
     */
    private double Score;
    private int state;
    private int FacilitiesID;
    private int OrderID;
    private int Hits;
    /**
     * SignRemark and MasterMan are typed Object, so Gson accepts any JSON value for them. A string
     * arrives as String, a number as Double, an object as a Map and an array as a List, so callers
     * must check the runtime type before casting.
     */
    private Object SignRemark;
    private String UpdateTime;
    private Object MasterMan;

    public int getTeamID() {
        return TeamID;
    }

    public void setTeamID(int TeamID) {
        this.TeamID = TeamID;
    }

    public String getTeamName() {
        return TeamName;
    }

    public void setTeamName(String TeamName) {
        this.TeamName = TeamName;
    }

    public String getDigest() {
        return Digest;
    }

    public void setDigest(String Digest) {
        this.Digest = Digest;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public int getAdminUserID() {
        return AdminUserID;
    }

    public void setAdminUserID(int adminUserID) {
        this.AdminUserID = adminUserID;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setRegDate(String RegDate) {
        this.RegDate = RegDate;
    }

    public String getScale() {
        return Scale;
    }

    public void setScale(String Scale) {
        this.Scale = Scale;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFacilitiesID() {
        return FacilitiesID;
    }

    public void setFacilitiesID(int FacilitiesID) {
        this.FacilitiesID = FacilitiesID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int Hits) {
        this.Hits = Hits;
    }

    public Object getSignRemark() {
        return SignRemark;
    }

    public void setSignRemark(Object SignRemark) {
        this.SignRemark = SignRemark;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public Object getMasterMan() {
        return MasterMan;
    }

    public void setMasterMan(Object MasterMan) {
        this.MasterMan = MasterMan;
    }
}
