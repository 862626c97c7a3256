/*
 * Holds one dictionary entry and copies it into the legacy FilterConfigModel.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.annotations.SerializedName;
import com.dratatix.sjswene.model.FilterConfigModel;

public class DictItem {
    private int id;
    private String code;
    private String name;
    private String remark;
    /**
     * The response key is parentID, which Gson maps onto this differently cased field.
     */
    @SerializedName("parentID")
    private int parentId;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Only code and name are required; remark may be null, and the ints default to 0 when absent.
     */
    public boolean isValid() {
        return code != null && name != null;
    }

    public FilterConfigModel toLegacy() {
        FilterConfigModel model = new FilterConfigModel();
        model.setID(id);
        model.setCode(code);
        model.setName(name);
        // A null remark becomes an empty string in the legacy model.
        model.setRemark(remark == null ? "" : remark);
        model.setParentID(parentId);
        return model;
    }
}
