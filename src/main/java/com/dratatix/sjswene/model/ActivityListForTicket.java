/*
 * Lists event sessions open for ticket checking; each entry gives the session id, name, start
 * time, address and two counts, all read-only.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 可验票的活动场次（旧接口 User/GetActivityListForTicket）
 */
public class ActivityListForTicket {
    private List<DataListBean> DataList;

    public List<DataListBean> getDataList() {
        return DataList;
    }

    /**
     * Entries have getters only, so ints read 0 and strings null when a key is missing.
     */
    public static class DataListBean {
        private int EventTimeId;
        private String Name;
        private String StartTime;
        private String Address;
        private int SellNumber;
        private int TicketNumber;

        public int getEventTimeId() {
            return EventTimeId;
        }

        public String getName() {
            return Name;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getAddress() {
            return Address;
        }

        public int getSellNumber() {
            return SellNumber;
        }

        public int getTicketNumber() {
            return TicketNumber;
        }
    }
}
