/*
 * Describes one activity record in full. It holds type and plan ids, name, image, start and end
 * times, a state, and text fields for digest, notice, body and traffic. It also keeps contact and
 * web data, ticket and sale counts, a ticket sale window, publishing and owner ids, pricing,
 * rating, coordinates, ordering and sign state. The class only stores values: each getter returns
 * its field and each setter overwrites it, with no validation, conversion or cross-field checks.
 * So an end time before the start, a negative count or out-of-range coordinates are all kept as
 * given. All times are plain strings, and yes/no style settings are ints.
 */
package com.dratatix.sjswene.model;

public class AuditActivityDetail {

    private int ID;
    private String Name;
    private int TypeID;
    private int PlanID;
    private String ImgUrl;
    /**
     * StartTime, EndTime and PubTime are free-form strings; nothing here parses them or checks
     * that one comes before another.
     */
    private String StartTime;
    private String EndTime;
    private int State;
    private String Digest;
    private int Hits;
    private int Collection;
    private String Address;
    private String Traffic;
    private String Tel;
    private String WebUrl;
    private String Notice;
    private String Body;
    /**
     * SellNumber and TicketNumber are independent ints, and nothing keeps one at or below the
     * other.
     */
    private int SellNumber;
    private int TicketNumber;
    private String HostUnit;
    private String PubTime;
    private int PubUserID;
    private int TeamID;
    private int AdminID;
    private int AttendWay;
    private int isSell;
    private String joinModel;
    /**
     * One of two Object-typed fields, with IsBest, that accept a value of any type, so a reader
     * has to check the runtime type before using it.
     */
    private Object ActionUrl;
    private double Price;// 价格
    /**
     * Price and PriceScore are stored side by side with no conversion between them; setting one
     * leaves the other as it was.
     */
    private int PriceScore;// 积分
    private double Score;// 评价分数
    /**
     * These int settings take any integer, not just two values, and default to 0 until set.
     */
    private int isCycle;// 是否循环活动
    private int hasEventTime;// 是否有活动时间
    private int hasSeatingPlan;// 是否有座位
    /**
     * The sale window strings are not compared with each other or with StartTime and EndTime in
     * this class.
     */
    private String SellStartTime;//售票开始时间

    private String SellEndTime;//售票结束时间


    /**
     * A plain int, read and written through getSingleTickes and setSingleTickes under the same
     * spelling.
     */
    private int SingleTickes;
    /**
     * Both coordinates default to 0.0 and are stored without any range check on longitude or
     * latitude.
     */
    private double lng;
    private double lat;
    private int isRecommend;// 是否推荐
    private int OrderID;// 排列序号
    /**
     * SignState text and SignStateCode are set separately, so they agree only if callers set both
     * together.
     */
    private String SignState;
    private int PubDepId;
    private int SignStateCode;
    private Object IsBest;
    public String getSignState() {
        return SignState;
    }

    public void setSignState(String signState) {
        // The parameter is lowercase signState and the field is SignState, so the bare name
        // already means the field and no this qualifier is needed.
        SignState = signState;
    }

    public int getSignStateCode() {
        return SignStateCode;
    }

    public void setSignStateCode(int signStateCode) {
        SignStateCode = signStateCode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int PlanID) {
        this.PlanID = PlanID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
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

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getDigest() {
        return Digest;
    }

    public void setDigest(String Digest) {
        this.Digest = Digest;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int Hits) {
        this.Hits = Hits;
    }

    public int getCollection() {
        return Collection;
    }

    public void setCollection(int Collection) {
        this.Collection = Collection;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getTraffic() {
        return Traffic;
    }

    public void setTraffic(String Traffic) {
        this.Traffic = Traffic;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String WebUrl) {
        this.WebUrl = WebUrl;
    }

    public String getNotice() {
        return Notice;
    }

    public void setNotice(String Notice) {
        this.Notice = Notice;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public int getSellNumber() {
        return SellNumber;
    }

    public void setSellNumber(int SellNumber) {
        this.SellNumber = SellNumber;
    }

    public int getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(int TicketNumber) {
        this.TicketNumber = TicketNumber;
    }

    public String getHostUnit() {
        return HostUnit;
    }

    public void setHostUnit(String HostUnit) {
        this.HostUnit = HostUnit;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    public int getPubUserID() {
        return PubUserID;
    }

    public void setPubUserID(int PubUserID) {
        this.PubUserID = PubUserID;
    }

    public int getTeamID() {
        return TeamID;
    }

    public void setTeamID(int TeamID) {
        this.TeamID = TeamID;
    }

    public int getAdminID() {
        return AdminID;
    }

    public void setAdminID(int AdminID) {
        this.AdminID = AdminID;
    }

    public int getAttendWay() {
        return AttendWay;
    }

    public void setAttendWay(int AttendWay) {
        this.AttendWay = AttendWay;
    }

    public int getIsSell() {
        return isSell;
    }

    public void setIsSell(int isSell) {
        // Field and parameter are both isSell, so this is needed here; without it the field would
        // never change.
        this.isSell = isSell;
    }

    public String getJoinModel() {
        return joinModel;
    }

    public void setJoinModel(String joinModel) {
        this.joinModel = joinModel;
    }

    public Object getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(Object actionUrl) {
        ActionUrl = actionUrl;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getPriceScore() {
        return PriceScore;
    }

    public void setPriceScore(int priceScore) {
        PriceScore = priceScore;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }

    public int getIsCycle() {
        return isCycle;
    }

    public void setIsCycle(int isCycle) {
        this.isCycle = isCycle;
    }

    public int getHasEventTime() {
        return hasEventTime;
    }

    public void setHasEventTime(int hasEventTime) {
        this.hasEventTime = hasEventTime;
    }

    public int getHasSeatingPlan() {
        return hasSeatingPlan;
    }

    public void setHasSeatingPlan(int hasSeatingPlan) {
        this.hasSeatingPlan = hasSeatingPlan;
    }

    public int getSingleTickes() {
        return SingleTickes;
    }

    public void setSingleTickes(int singleTickes) {
        SingleTickes = singleTickes;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public int getPubDepId() {
        return PubDepId;
    }

    public void setPubDepId(int pubDepId) {
        PubDepId = pubDepId;
    }

    public String getSellStartTime() {
        return SellStartTime;
    }

    public void setSellStartTime(String sellStartTime) {
        SellStartTime = sellStartTime;
    }

    public String getSellEndTime() {
        return SellEndTime;
    }

    public void setSellEndTime(String sellEndTime) {
        SellEndTime = sellEndTime;
    }

    public Object getIsBest() {
        return IsBest;
    }

    public void setIsBest(Object isBest) {
        // The value passed in is stored as given, whatever its runtime type, and returned
        // unchanged by getIsBest.
        IsBest = isBest;
    }


}
