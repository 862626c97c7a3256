/*
 * Holds one menu entry as a plain mutable bean, with a private field and a public getter and
 * setter for each value and no validation. Unset ints read as 0, and Name and Url read as null.
 */
package com.dratatix.sjswene.model;

public class UserMenuList {


    private int ID;
    private String Name;
    /**
     * Stored as given; nothing here links it to another entry's ID or checks for cycles.
     */
    private int ParentID;
    private int OrderID;
    private int State;
    private String Url;
    /**
     * An int rather than a boolean, and any value is kept.
     */
    private int IsBlank;
    private int TypeId;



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

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int ParentID) {
        this.ParentID = ParentID;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getIsBlank() {
        return IsBlank;
    }

    public void setIsBlank(int IsBlank) {
        this.IsBlank = IsBlank;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }
}
