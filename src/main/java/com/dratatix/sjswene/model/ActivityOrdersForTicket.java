/*
 * Lists one session's ticket orders, each with its id, mobile, code, party size, a display state
 * name and a numeric state.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 某场次的持票订单（旧接口 User/GetActivityOrdersForTicket）：State 100 为待验票
 */
public class ActivityOrdersForTicket {
    private List<DataListBean> DataList;

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public static class DataListBean {
        private int Id;
        private String Mobile;
        private String Code;
        private int PeopleNumber;
        /**
         * StateName is display text, while State is the numeric code the class note describes.
         */
        private String StateName;
        private int State;

        public int getId() {
            return Id;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getCode() {
            return Code;
        }

        public int getPeopleNumber() {
            return PeopleNumber;
        }

        public String getStateName() {
            return StateName;
        }

        public int getState() {
            return State;
        }
    }
}
