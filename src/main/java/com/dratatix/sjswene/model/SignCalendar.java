/*
 * Read-only monthly sign-in calendar with the user's score and one entry per day.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 某月的签到日历（旧接口 User/GetSignListByMonth）：每天一项，IsSel 为 1 表示已签到
 */
public class SignCalendar {
    private int UserScore;
    private List<ListBean> List;

    public int getUserScore() {
        return UserScore;
    }

    public List<ListBean> getList() {
        return List;
    }

    public static class ListBean {
        /**
         * Day and IsSel are ints; the flag is compared as a number, not a boolean.
         */
        private int Day;
        private int IsSel;

        public int getDay() {
            return Day;
        }

        public int getIsSel() {
            return IsSel;
        }
    }
}
