/*
 * Holds one points rule: an id, name and remark, the user type and rule type it applies to, the
 * Score it awards as a whole number, and its order and group ids, each read and written directly.
 */
package com.dratatix.sjswene.model;

public class IntegralRule{

	private int ID;
	private String Name;
	private String Remark;
	private int UserType;
	private int TypeID;
	/**
	 * Score is an int here, not a double as in the facility and activity models, so fractional
	 * points cannot be stored.
	 */
	private int Score;
	private int OrderID;
	private int GroupID;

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

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int UserType) {
		this.UserType = UserType;
	}

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int TypeID) {
		this.TypeID = TypeID;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int Score) {
		this.Score = Score;
	}

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int OrderID) {
		this.OrderID = OrderID;
	}

	public int getGroupID() {
		return GroupID;
	}

	public void setGroupID(int GroupID) {
		this.GroupID = GroupID;
	}
}
