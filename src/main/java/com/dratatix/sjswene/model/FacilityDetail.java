/*
 * Holds one facility record as plain mutable fields, each with a getter and setter, plus a
 * DeviceList of nested records of nearly the same shape. Nothing here validates or derives values:
 * each accessor reads or writes its field directly, so values come back exactly as they were
 * stored. Primitive fields start at 0 or 0.0 and reference fields at null until set. A record
 * built from partial input therefore reports 0 for a missing number and null for a missing text.
 * Field names keep their exact casing; under Gson's default field-name binding that casing is also
 * the key each field is read from, so renaming a field changes what fills it.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 设施详情
 */
public class FacilityDetail {

    /**
     * ID and ParentID are plain ints with no link between them checked here; a ParentID of 0
     * cannot be told apart from one that was never set.
     */
    private int ID;
    private String Name;
    private String DisName;
    private int ParentID;
    /**
     * isOrg starts lower-case unlike its neighbours, yet its accessors are getIsOrg and setIsOrg;
     * under field-name binding the lower-case spelling is the key that fills it.
     */
    private int isOrg;
    /**
     * TypeID, LevelID, State and OrderID are raw ints with no range enforced here, so any int,
     * negative included, is kept as given.
     */
    private int TypeID;
    private int LevelID;
    private int State;
    private int OrderID;
    /**
     * Digest and Body are String on this record but Object in DeviceListBean, so code reading both
     * levels cannot handle them the same way.
     */
    private String Digest;
    private String Body;
    private String ImgUrl;
    private String Address;
    private String Traffic;
    private String Tel;
    /**
     * Fax, Area and BookLinkMan are typed Object, so a caller must check the runtime type before
     * casting; with Gson a JSON string arrives as String, a number as Double, an object as a map
     * and an array as a List.
     */
    private Object Fax;
    private String WebSite;
    private Object Area;
    /**
     * AreaID is an int kept apart from Area, and nothing here keeps the two consistent.
     */
    private int AreaID;
    private String OpenTime;
    /**
     * CanBook, HasTeam and IsPublic hold flags as int rather than boolean, so any int is stored
     * and callers decide how to read it.
     */
    private int CanBook;
    private Object BookLinkMan;
    private int visitors;
    /**
     * Score is a double here, unlike the int Score in IntegralRule, so fractional ratings are
     * kept.
     */
    private double Score;
    /**
     * lng and lat default to 0.0, so a facility whose coordinates were never set looks like one
     * placed at longitude 0, latitude 0; check for that before plotting or measuring distance.
     */
    private double lng;
    private double lat;
    private int Collection;
    private int Hits;
    private int HasTeam;
    /**
     * Acreage and Capacity are whole numbers, so a fractional area cannot be held in this field.
     */
    private int Acreage;
    private int Capacity;
    private int IsPublic;
    /**
     * DeviceList stays null until set, so iterate only after a null check; an empty list and a
     * missing list are different states.
     */
    private List<DeviceListBean> DeviceList;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDisName() {
        return DisName;
    }

    public void setDisName(String DisName) {
        this.DisName = DisName;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int ParentID) {
        this.ParentID = ParentID;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public int getLevelID() {
        return LevelID;
    }

    public void setLevelID(int LevelID) {
        this.LevelID = LevelID;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public String getDigest() {
        return Digest;
    }

    public void setDigest(String Digest) {
        this.Digest = Digest;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getTraffic() {
        return Traffic;
    }

    public void setTraffic(String Traffic) {
        this.Traffic = Traffic;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public Object getFax() {
        return Fax;
    }

    public void setFax(Object Fax) {
        this.Fax = Fax;
    }

    public String getWebSite() {
        return WebSite;
    }

    public void setWebSite(String WebSite) {
        this.WebSite = WebSite;
    }

    public Object getArea() {
        return Area;
    }

    public void setArea(Object Area) {
        this.Area = Area;
    }

    public int getAreaID() {
        return AreaID;
    }

    public void setAreaID(int AreaID) {
        this.AreaID = AreaID;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String OpenTime) {
        this.OpenTime = OpenTime;
    }

    public int getCanBook() {
        return CanBook;
    }

    public void setCanBook(int CanBook) {
        this.CanBook = CanBook;
    }

    public Object getBookLinkMan() {
        return BookLinkMan;
    }

    public void setBookLinkMan(Object BookLinkMan) {
        this.BookLinkMan = BookLinkMan;
    }

    public int getVisitors() {
        return visitors;
    }

    public void setVisitors(int visitors) {
        this.visitors = visitors;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getCollection() {
        return Collection;
    }

    public void setCollection(int Collection) {
        this.Collection = Collection;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int Hits) {
        this.Hits = Hits;
    }

    public int getHasTeam() {
        return HasTeam;
    }

    public void setHasTeam(int HasTeam) {
        this.HasTeam = HasTeam;
    }

    public int getAcreage() {
        return Acreage;
    }

    public void setAcreage(int Acreage) {
        this.Acreage = Acreage;
    }

    public int getCapacity() {
        return Capacity;
    }

    public void setCapacity(int Capacity) {
        this.Capacity = Capacity;
    }

    public int getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(int IsPublic) {
        this.IsPublic = IsPublic;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through the result
     * changes this record.
     */
    public List<DeviceListBean> getDeviceList() {
        return DeviceList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here; null is accepted.
     */
    public void setDeviceList(List<DeviceListBean> DeviceList) {
        this.DeviceList = DeviceList;
    }

    /**
     * One entry of DeviceList, with the same fields as the outer record except that it has no list
     * of its own, so nesting stops at one level; being static, it holds no reference to an
     * enclosing FacilityDetail.
     */
    public static class DeviceListBean {

        private int ID;
        private String Name;
        private String DisName;
        private int ParentID;
        private int isOrg;
        private int TypeID;
        private int LevelID;
        private int State;
        private int OrderID;
        /**
         * Digest and Body are Object here rather than String as on the outer record, so check the
         * type before treating them as text.
         */
        private Object Digest;
        private Object Body;
        private String ImgUrl;
        private String Address;
        private String Traffic;
        private String Tel;
        /**
         * Fax, Area and BookLinkMan are Object just as on the outer record and need the same
         * runtime type check before a cast.
         */
        private Object Fax;
        private String WebSite;
        private Object Area;
        private int AreaID;
        private String OpenTime;
        private int CanBook;
        private Object BookLinkMan;
        private int visitors;
        private double Score;
        /**
         * These coordinates also default to 0.0 when unset, with the same ambiguity as the outer
         * record.
         */
        private double lng;
        private double lat;
        private int Collection;
        private int Hits;
        private int HasTeam;
        private int Acreage;
        private int Capacity;
        private int IsPublic;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDisName() {
            return DisName;
        }

        public void setDisName(String DisName) {
            this.DisName = DisName;
        }

        public int getParentID() {
            return ParentID;
        }

        public void setParentID(int ParentID) {
            this.ParentID = ParentID;
        }

        public int getIsOrg() {
            return isOrg;
        }

        public void setIsOrg(int isOrg) {
            this.isOrg = isOrg;
        }

        public int getTypeID() {
            return TypeID;
        }

        public void setTypeID(int TypeID) {
            this.TypeID = TypeID;
        }

        public int getLevelID() {
            return LevelID;
        }

        public void setLevelID(int LevelID) {
            this.LevelID = LevelID;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        /**
         * Returns whatever object was stored, possibly null; cast only after an instanceof check.
         */
        public Object getDigest() {
            return Digest;
        }

        public void setDigest(Object Digest) {
            this.Digest = Digest;
        }

        /**
         * As with getDigest, the runtime type of Body is not fixed by this class.
         */
        public Object getBody() {
            return Body;
        }

        public void setBody(Object Body) {
            this.Body = Body;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getTraffic() {
            return Traffic;
        }

        public void setTraffic(String Traffic) {
            this.Traffic = Traffic;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public Object getFax() {
            return Fax;
        }

        public void setFax(Object Fax) {
            this.Fax = Fax;
        }

        public String getWebSite() {
            return WebSite;
        }

        public void setWebSite(String WebSite) {
            this.WebSite = WebSite;
        }

        public Object getArea() {
            return Area;
        }

        public void setArea(Object Area) {
            this.Area = Area;
        }

        public int getAreaID() {
            return AreaID;
        }

        public void setAreaID(int AreaID) {
            this.AreaID = AreaID;
        }

        public String getOpenTime() {
            return OpenTime;
        }

        public void setOpenTime(String OpenTime) {
            this.OpenTime = OpenTime;
        }

        public int getCanBook() {
            return CanBook;
        }

        public void setCanBook(int CanBook) {
            this.CanBook = CanBook;
        }

        public Object getBookLinkMan() {
            return BookLinkMan;
        }

        public void setBookLinkMan(Object BookLinkMan) {
            this.BookLinkMan = BookLinkMan;
        }

        public int getVisitors() {
            return visitors;
        }

        public void setVisitors(int visitors) {
            this.visitors = visitors;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double Score) {
            this.Score = Score;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public int getCollection() {
            return Collection;
        }

        public void setCollection(int Collection) {
            this.Collection = Collection;
        }

        public int getHits() {
            return Hits;
        }

        public void setHits(int Hits) {
            this.Hits = Hits;
        }

        public int getHasTeam() {
            return HasTeam;
        }

        public void setHasTeam(int HasTeam) {
            this.HasTeam = HasTeam;
        }

        public int getAcreage() {
            return Acreage;
        }

        public void setAcreage(int Acreage) {
            this.Acreage = Acreage;
        }

        public int getCapacity() {
            return Capacity;
        }

        public void setCapacity(int Capacity) {
            this.Capacity = Capacity;
        }

        /**
         * IsPublic is returned exactly as stored, with no translation to boolean, like the other
         * int flags.
         */
        public int getIsPublic() {
            return IsPublic;
        }

        public void setIsPublic(int IsPublic) {
            this.IsPublic = IsPublic;
        }
    }
}
