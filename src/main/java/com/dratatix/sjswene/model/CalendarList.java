/*
 * Models a calendar response that returns two lists side by side, with Code and Content from the
 * same payload. List carries the entries as ListBean rows, and DayList carries per-day summaries
 * as DayListBean rows. Nothing in the code links the two lists, so matching a DayListBean to its
 * rows is left to the caller. No field is annotated, so Gson keys must match field names exactly.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class CalendarList {

    /**
     * Code and Content are stored as received. No check here makes List or DayList depend on Code,
     * so a caller that needs a status test must make it before reading the lists.
     */
    private int Code;
    private String Content;
    /**
     * Both lists stay null, not empty, when their keys are absent.
     */
    private List<ListBean> List;
    private List<DayListBean> DayList;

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

    public List<DayListBean> getDayList() {
        return DayList;
    }

    public void setDayList(List<DayListBean> DayList) {
        this.DayList = DayList;
    }

    /**
     * Rows mirror CTeamList.ListBean in field names, but JoinModel is a String here. A JSON object
     * or array under that key would therefore make Gson fail, while it would parse into the
     * Object-typed field elsewhere.
     */
    public static class ListBean {

        private int TypeID;
        private int ObjID;
        private String Name;
        private String ImgUrl;
        private String Address;
        private String Tel;
        private String OpenTime;
        private double Score;
        private int OrderID;
        private int IsSell;
        private int State;
        private int IsShare;
        private int PreconditionType;
        private String JoinModel;
        private String Url;
        private int Hits;
        private double lat;
        private double lng;
        private double Distance;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public int getPreconditionType() {
            return PreconditionType;
        }

        public void setPreconditionType(int PreconditionType) {
            this.PreconditionType = PreconditionType;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int IsShare) {
            this.IsShare = IsShare;
        }

        public int getTypeID() {
            return TypeID;
        }

        public void setTypeID(int TypeID) {
            this.TypeID = TypeID;
        }

        public int getObjID() {
            return ObjID;
        }

        public void setObjID(int ObjID) {
            this.ObjID = ObjID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getOpenTime() {
            return OpenTime;
        }

        public void setOpenTime(String OpenTime) {
            this.OpenTime = OpenTime;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double Score) {
            this.Score = Score;
        }

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public int getCollection() {
            return Collection;
        }

        public void setCollection(int Collection) {
            this.Collection = Collection;
        }

        public int getTicketNumber() {
            return TicketNumber;
        }

        public void setTicketNumber(int TicketNumber) {
            this.TicketNumber = TicketNumber;
        }

        public String getDigest() {
            return Digest;
        }

        public void setDigest(String Digest) {
            this.Digest = Digest;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double Distance) {
            this.Distance = Distance;
        }

        public int getIsSell() {
            return IsSell;
        }

        public void setIsSell(int IsSell) {
            this.IsSell = IsSell;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getJoinModel() {
            return JoinModel;
        }

        public void setJoinModel(String JoinModel) {
            this.JoinModel = JoinModel;
        }

        /**
         * Collection, TicketNumber and Digest are declared after the accessors that use them,
         * which Java allows anywhere in a class body. Their position has no effect on which JSON
         * keys map to them.
         */
        private int Collection;
        private int TicketNumber;
        private String Digest;
    }

    /**
     * Holds one per-day summary. Day, Count and IsSel are ints that read as 0 when their key is
     * missing, and WeekName is a string passed through unchanged. No date logic or range check on
     * Day happens here.
     */
    public static class DayListBean {

        private String WeekName;
        private int Day;
        private int Count;
        /**
         * IsSel is an int rather than a boolean, so Gson expects a JSON number and a true/false
         * value would not parse into it.
         */
        private int IsSel;

        public String getWeekName() {
            return WeekName;
        }

        public void setWeekName(String WeekName) {
            this.WeekName = WeekName;
        }

        public int getDay() {
            return Day;
        }

        public void setDay(int Day) {
            this.Day = Day;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getIsSel() {
            return IsSel;
        }

        public void setIsSel(int IsSel) {
            this.IsSel = IsSel;
        }
    }
}
