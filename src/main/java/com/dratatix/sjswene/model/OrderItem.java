/*
 * Read-only order record shared by the order list and detail calls: activity name, sale, event and
 * seating windows, address, code, state, party size, flags and total, plus nested action buttons
 * and per-ticket rows.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 我的订单（旧接口 User/GetActivityOrdersList 和 GetActivityOrdersDetail）
 */
public class OrderItem {
    private int OrderID;
    private String ActivitysName;
    private String SellStartTime;
    private String SellEndTime;
    private String StartTime;
    private String EndTime;
    /**
     * Seating window, separate from the sale and event windows; all times stay unparsed strings.
     */
    private String SeatStartTime;
    private String SeatEndTime;
    private String Address;
    private String Code;
    private String StateName;
    private int State;
    private int PeopleNumber;
    /**
     * AllowCancel and HasSeatingPlan are int flags, not booleans, and read 0 when never filled.
     */
    private int AllowCancel;
    private int HasSeatingPlan;
    /**
     * Total is a double, so arithmetic on it carries binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double Total;
    /**
     * Buttons and Tickets stay null, not empty, when never filled.
     */
    private List<ButtonsBean> Buttons;
    private List<TicketsBean> Tickets;

    public int getOrderID() {
        return OrderID;
    }

    public String getActivitysName() {
        return ActivitysName;
    }

    public String getSellStartTime() {
        return SellStartTime;
    }

    public String getSellEndTime() {
        return SellEndTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getSeatStartTime() {
        return SeatStartTime;
    }

    public String getSeatEndTime() {
        return SeatEndTime;
    }

    public String getAddress() {
        return Address;
    }

    public String getCode() {
        return Code;
    }

    public String getStateName() {
        return StateName;
    }

    public int getState() {
        return State;
    }

    public int getPeopleNumber() {
        return PeopleNumber;
    }

    public int getAllowCancel() {
        return AllowCancel;
    }

    public int getHasSeatingPlan() {
        return HasSeatingPlan;
    }

    public double getTotal() {
        return Total;
    }

    public List<ButtonsBean> getButtons() {
        return Buttons;
    }

    public List<TicketsBean> getTickets() {
        return Tickets;
    }

    /**
     * One action button: a label and a link address.
     */
    public static class ButtonsBean {
        private String Name;
        private String Url;

        public String getName() {
            return Name;
        }

        public String getUrl() {
            return Url;
        }
    }

    /**
     * One ticket within the order: its id, holder name, seat id and code, and state fields
     * separate from the order's own.
     */
    public static class TicketsBean {
        private int ID;
        private String LinkName;
        private int SeatId;
        private String SeatCode;
        private String StateName;
        private int State;

        public int getID() {
            return ID;
        }

        public String getLinkName() {
            return LinkName;
        }

        public int getSeatId() {
            return SeatId;
        }

        public String getSeatCode() {
            return SeatCode;
        }

        public String getStateName() {
            return StateName;
        }

        public int getState() {
            return State;
        }
    }
}
