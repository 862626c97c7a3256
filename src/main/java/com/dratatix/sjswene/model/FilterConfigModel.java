/*
 * Holds one filter option with a code, name, parent link and remark, plus an isSelected flag that
 * starts false and is changed through setSelected.
 */
package com.dratatix.sjswene.model;

public class FilterConfigModel {
	private String Code;
	private int ID;
	private String Name;
	private int ParentID;
	private String Remark;
	/**
	 * The boolean accessors are isSelected and setSelected, so bean tools see a property named
	 * selected while the field itself is named isSelected.
	 */
	private boolean isSelected;


	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
