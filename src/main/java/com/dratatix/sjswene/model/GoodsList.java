/*
 * Two-part container that pairs one GroupBean header with a list of ListBean entries, each a
 * mutable holder of ids, ordering numbers, texts and links. The GoodsList getters hand back the
 * very group object and list reference stored, so edits made through them change this instance.
 * Both nested classes override toString to print every field inside braces, which makes a whole
 * entry readable on one log line. GoodsList itself keeps the default toString.
 */
package com.dratatix.sjswene.model;

import java.util.List;

public class GoodsList {
    private GroupBean Group;
    /**
     * The field named List shares its name with the java.util.List type, and Java keeps field and
     * type names apart, so the declaration compiles.
     */
    private List<ListBean> List;

    public GroupBean getGroup() {
        return Group;
    }

    public void setGroup(GroupBean group) {
        // No this prefix is needed here because the parameter is spelled group in lower case, so
        // Group resolves to the field.
        Group = group;
    }

    public List<ListBean> getList() {
        return List;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up through
     * getList.
     */
    public void setList(List<ListBean> list) {
        this.List = list;
    }

    public static class GroupBean {

        private int AdposId;
        private String Title;
        /**
         * Description is typed Object, so any value is kept, and callers must check its type
         * before use.
         */
        private Object Description;
        private int GroupId;
        private int OrderId;

        public int getAdposId() {
            return AdposId;
        }

        public void setAdposId(int AdposId) {
            this.AdposId = AdposId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        public int getGroupId() {
            return GroupId;
        }

        public void setGroupId(int GroupId) {
            this.GroupId = GroupId;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        @Override
        public String toString() {
            // String concatenation turns a null Title into the text null, giving Title='null'
            // rather than an empty pair of quotes.
            return "GroupBean{" +
                    "AdposId=" + AdposId +
                    ", Title='" + Title + '\'' +
                    ", Description=" + Description +
                    ", GroupId=" + GroupId +
                    ", OrderId=" + OrderId +
                    '}';
        }
    }

    public static class ListBean {

        private int Id;
        private int AdposId;
        private int ClickCount;
        private int State;
        /**
         * StartTime and EndTime are kept as text, and nothing here parses them or checks that the
         * start comes before the end.
         */
        private String StartTime;
        private String EndTime;
        private int DisplayOrder;
        private int Type;
        private String Title;
        private String Url;
        private String Img;
        private Object Body;
        /**
         * itemType is the only field here that starts in lower case, and its accessors getItemType
         * and setItemType match that spelling.
         */
        private int itemType;


        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getAdposId() {
            return AdposId;
        }

        public void setAdposId(int AdposId) {
            this.AdposId = AdposId;
        }

        public int getClickCount() {
            return ClickCount;
        }

        public void setClickCount(int ClickCount) {
            this.ClickCount = ClickCount;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getDisplayOrder() {
            return DisplayOrder;
        }

        public void setDisplayOrder(int DisplayOrder) {
            this.DisplayOrder = DisplayOrder;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public Object getBody() {
            return Body;
        }

        public void setBody(Object Body) {
            this.Body = Body;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public String toString() {
            // Prints all thirteen fields. itemType is an int but is wrapped in single quotes like
            // the String fields, so an itemType of 2 appears as itemType='2'.
            return "ListBean{" +
                    "Id=" + Id +
                    ", AdposId=" + AdposId +
                    ", ClickCount=" + ClickCount +
                    ", State=" + State +
                    ", StartTime='" + StartTime + '\'' +
                    ", EndTime='" + EndTime + '\'' +
                    ", DisplayOrder=" + DisplayOrder +
                    ", Type=" + Type +
                    ", Title='" + Title + '\'' +
                    ", Url='" + Url + '\'' +
                    ", Img='" + Img + '\'' +
                    ", Body=" + Body +
                    ", itemType='" + itemType + '\'' +
                    '}';
        }
    }
}
