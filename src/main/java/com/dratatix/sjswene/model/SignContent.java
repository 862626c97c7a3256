/*
 * Read-only sign-in details of one activity: name, start time, address and hosting unit, all
 * strings, with startTime left unparsed.
 */
package com.dratatix.sjswene.model;

/**
 * 活动签到信息（新接口 api/Ticket/sign_info）
 */
public class SignContent {
    private String activitysName;
    private String startTime;
    private String address;
    private String hostUnit;

    public String getActivitysName() {
        return activitysName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getAddress() {
        return address;
    }

    public String getHostUnit() {
        return hostUnit;
    }
}
