/*
 * Holds one page of activity results: a Total, the Page number and a List of ListBean entries for
 * that page. Each entry carries display text, location, rating, counters and status codes, all
 * read and written directly with no validation or derived values. Nothing ties Total to the size
 * of List, so paging logic must rely on the values supplied.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 我爱活动频率最高模型
 */
public class HotActivity {


    /**
     * Both default to 0, so an unset Total cannot be told apart from an empty result.
     */
    private int Total;
    private int Page;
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

    /**
     * Static nested class; each entry is an independent object with no link back to the page that
     * holds it.
     */
    public static class ListBean {

        private int TypeID;
        private int ObjID;
        private String ImgUrl;
        private String Name;
        private String Address;
        private String JoinModel;
        /**
         * Score and Distance are doubles; Distance is stored as supplied and not worked out from
         * lng and lat here, so the two can disagree.
         */
        private double Score;
        private int Collection;
        private int TicketNumber;
        private String Digest;
        private double Distance;
        /**
         * Coordinates default to 0.0 when unset, which cannot be told apart from a real point at
         * 0, 0.
         */
        private double lng;
        private double lat;
        private String Tel;
        private String OpenTime;
        private int OrderID;
        /**
         * IsSell, IsShare, PreconditionType and State are int codes held without range checks.
         */
        private int IsSell;
        private int IsShare;
        private int PreconditionType;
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

        /**
         * State and Url are declared after some methods but are ordinary instance fields; with no
         * initializers, where they are declared has no effect.
         */
        private int State;
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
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


        /**
         * Returns the stored Distance unchanged, with no unit conversion or rounding.
         */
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

        /**
         * JoinModel is free text, not an int code like State.
         */
        public String getJoinModel() {
            return JoinModel;
        }

        public void setJoinModel(String JoinModel) {
            this.JoinModel = JoinModel;
        }
    }
}
