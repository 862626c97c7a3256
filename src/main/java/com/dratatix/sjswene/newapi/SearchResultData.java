/*
 * Search results from the new API, validated and then rebuilt as the JSON shape of the legacy
 * SearchResult so Gson can produce that model. Strings are written through
 * ActivityMapListData.addNullableString. isValid must return true before toLegacy is called,
 * because toLegacy iterates list without a null check.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dratatix.sjswene.model.SearchResult;

import java.util.List;

public class SearchResultData {
    private List<Item> list;

    public boolean isValid() {
        if (list == null) {
            return false;
        }
        for (Item item : list) {
            // Each item needs title, typeCode and url; the other strings may be null and are
            // passed on as JSON nulls.
            if (item == null || item.title == null || item.typeCode == null || item.url == null) {
                return false;
            }
        }
        return true;
    }

    public SearchResult toLegacy() {
        JsonObject legacyJson = new JsonObject();
        JsonArray legacyList = new JsonArray();
        // Relies on isValid having passed; a null list would throw NullPointerException here.
        for (Item item : list) {
            JsonObject element = new JsonObject();
            // Id is written as a string, so id 42 becomes "42", while Hits, State and the other
            // ints stay JSON numbers.
            element.addProperty("Id", String.valueOf(item.id));
            ActivityMapListData.addNullableString(element, "SearchKeyId", item.searchKeyId);
            ActivityMapListData.addNullableString(element, "Title", item.title);
            ActivityMapListData.addNullableString(element, "SubTitle", item.subTitle);
            ActivityMapListData.addNullableString(element, "ImgUrl", item.imgUrl);
            ActivityMapListData.addNullableString(element, "Url", item.url);
            ActivityMapListData.addNullableString(element, "TypeCode", item.typeCode);
            ActivityMapListData.addNullableString(element, "TypeName", item.typeName);
            ActivityMapListData.addNullableString(element, "SourceId", item.sourceId);
            ActivityMapListData.addNullableString(element, "Digest", item.digest);
            ActivityMapListData.addNullableString(element, "CreateTime", item.createTime);
            element.addProperty("Hits", item.hits);
            element.addProperty("State", item.state);
            ActivityMapListData.addNullableString(element, "UpdateTime", item.updateTime);
            element.addProperty("OrderID", item.orderID);
            element.addProperty("PreconditionType", item.preconditionType);
            element.addProperty("IsShare", item.isShare);
            legacyList.add(element);
        }
        legacyJson.add("List", legacyList);
        // The PascalCase keys must match SearchResult's field or serialized names; Gson silently
        // ignores keys that match nothing, so a renamed legacy field would simply come back empty.
        return new Gson().fromJson(legacyJson, SearchResult.class);
    }

    /**
     * Has no accessors; the outer class reads its fields directly.
     */
    private static class Item {
        private int id;
        private String searchKeyId;
        private String title;
        private String subTitle;
        private String imgUrl;
        private String url;
        private String typeCode;
        private String typeName;
        private String sourceId;
        private String digest;
        private String createTime;
        private int hits;
        private int state;
        private String updateTime;
        private int orderID;
        private int preconditionType;
        private int isShare;
    }
}
