/*
 * Paged list of activities: a total, the page number and that page's entries. Unlike the nested
 * entries, the wrapper has setters, so code can build it from another response shape.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 活动列表模型（地图列表接口转换而来）
 */
public class ActivityList {

    /**
     * Total and Page are plain ints with nothing tying them to the list size.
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
     * One activity entry; it holds more fields than it exposes, with getters only for name, image,
     * address, opening time, sale flag, join model, link, precondition type and share flag.
     */
    public static class ListBean {
        private int TypeID;
        private int ObjID;
        private String Name;
        private String ImgUrl;
        /**
         * Coordinates here use lowercase names, unlike every other field in the entry.
         */
        private double lat;
        private double lng;
        private String Address;
        private String Tel;
        private String OpenTime;
        private double Score;
        private int OrderID;
        private int Collection;
        private int TicketNumber;
        private String Digest;
        private double Distance;
        private int IsSell;
        private int State;
        private String JoinModel;
        private String Url;
        private int PreconditionType;
        private int IsShare;

        public String getName() {
            return Name;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getAddress() {
            return Address;
        }

        public String getOpenTime() {
            return OpenTime;
        }

        public int getIsSell() {
            return IsSell;
        }

        public String getJoinModel() {
            return JoinModel;
        }

        public String getUrl() {
            return Url;
        }

        public int getPreconditionType() {
            return PreconditionType;
        }

        public int getIsShare() {
            return IsShare;
        }
    }
}
