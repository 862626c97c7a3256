/*
 * Pairs one overall integer Score with a list of ListBean records. Each record holds an ID,
 * UserID, TypeID, RuleID and ExtID, its own score, a remark, a creation time kept as a string, and
 * a state code. Nothing here computes anything: the top-level Score is stored on its own rather
 * than summed from the entries. Getters return the stored values and the list reference as they
 * are.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class ActivityScore {

    private int Score;
    private List<ListBean> List;

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        private int ID;
        private int UserID;
        /**
         * Each entry's Score is separate from the outer field of the same name, so setting one
         * never changes the other.
         */
        private int Score;
        private int TypeID;
        private String Remark;
        /**
         * Kept as the raw string, with no parsing or format check at this point.
         */
        private String CreateTime;
        private int RuleID;
        private int ExtID;
        private int State;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getTypeID() {
            return TypeID;
        }

        public void setTypeID(int TypeID) {
            this.TypeID = TypeID;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getRuleID() {
            return RuleID;
        }

        public void setRuleID(int RuleID) {
            this.RuleID = RuleID;
        }

        public int getExtID() {
            return ExtID;
        }

        public void setExtID(int ExtID) {
            this.ExtID = ExtID;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }
    }
}
