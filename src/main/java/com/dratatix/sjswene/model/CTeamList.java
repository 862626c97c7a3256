/*
 * Wraps one page of list results: Total and Page describe the paging, and List holds the rows as
 * ListBean objects with name, contact, location and ticket fields. No field is annotated, so Gson
 * needs keys spelled exactly as the fields, including lower-case lat and lng beside the
 * capitalized names. The rows share every field name with Facility.ListBean but differ in Digest,
 * which is a String here and an Object there. A JSON object under Digest therefore parses into
 * Facility's row but fails here.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class CTeamList {

    /**
     * Total and Page are copied from the payload as given and read 0 when absent. Nothing here
     * checks them against List.size().
     */
    private int Total;
    private int Page;
    /**
     * The field is named List, yet the return type List<ListBean> still resolves to java.util.List
     * because Java keeps variable and type names in separate namespaces. Renaming the field
     * changes the JSON key Gson expects. If the key is missing, List stays null rather than empty,
     * so callers must null-check before iterating.
     */
    private List<ListBean> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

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
        /**
         * Collection, TicketNumber, IsSell and State are ints, so a missing key and an explicit 0
         * look the same to callers.
         */
        private int Collection;
        private int TicketNumber;
        private String Digest;
        /**
         * Distance and the coordinates are doubles taken straight from the payload. This class
         * does no distance math and does not tie Distance to lat and lng.
         */
        private double Distance;
        private int IsSell;
        private int State;
        /**
         * JoinModel is an Object, so Gson fills it with whatever JSON type arrives (String,
         * Double, Map or List). CalendarList.ListBean types the same key as String.
         */
        private Object JoinModel;
        private double lat;
        private double lng;
        private int IsShare;
        private int PreconditionType;
        private String Url;
        private int Hits;

        public int getHits() {
            return Hits;
        }

        public void setHits(int hits) {
            Hits = hits;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public int getPreconditionType() {
            return PreconditionType;
        }

        public void setPreconditionType(int preconditionType) {
            PreconditionType = preconditionType;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int isShare) {
            IsShare = isShare;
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

        public Object getJoinModel() {
            return JoinModel;
        }

        public void setJoinModel(Object JoinModel) {
            this.JoinModel = JoinModel;
        }


    }
}
