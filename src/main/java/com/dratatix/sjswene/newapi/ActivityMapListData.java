/*
 * Holds a paged activity list and turns it into legacy models. It builds a JSON tree with legacy
 * key names and lets Gson deserialize it into ActivityList or HotActivity. Item.toLegacyJson does
 * the per-item key mapping and is also called from ActivityCalendarData. addNullableString is
 * shared with the facility and hot-search converters. isValid should pass before converting, since
 * the item loop dereferences each element.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.dratatix.sjswene.model.ActivityList;
import com.dratatix.sjswene.model.HotActivity;

import java.util.List;

public class ActivityMapListData {
    private int total;
    private int page;
    private List<Item> list;

    /**
     * An empty list passes; any null item, non-positive id or null name fails.
     */
    public boolean isValid() {
        if (list == null) return false;
        for (Item item : list) {
            if (item == null || item.id <= 0 || item.name == null) return false;
        }
        return true;
    }

    public ActivityList toLegacy() {
        JsonObject payload = new JsonObject();
        payload.addProperty("Total", total);
        payload.addProperty("Page", page);
        payload.add("List", toLegacyItems());
        return new Gson().fromJson(payload, ActivityList.class);
    }

    /**
     * Same payload as toLegacy; only the target class differs.
     */
    public HotActivity toLegacyHotActivity() {
        JsonObject payload = new JsonObject();
        payload.addProperty("Total", total);
        payload.addProperty("Page", page);
        payload.add("List", toLegacyItems());
        return new Gson().fromJson(payload, HotActivity.class);
    }

    JsonArray toLegacyItems() {
        JsonArray items = new JsonArray();
        if (list != null) {
            for (Item item : list) {
                items.add(item.toLegacyJson());
            }
        }
        return items;
    }

    /**
     * Treats a missing list as zero items.
     */
    int itemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Writes an explicit JSON null for a null value, otherwise the string, so the key is always
     * present in the payload.
     */
    static void addNullableString(JsonObject payload, String name, String value) {
        if (value == null) {
            payload.add(name, JsonNull.INSTANCE);
        } else {
            payload.addProperty(name, value);
        }
    }

    public static class Item {
        private int id;
        private int typeId;
        private String name;
        private String imgUrl;
        private double lat;
        private double lng;
        private String address;
        private String tel;
        private String startTime;
        private String digest;
        private double distance;
        private int ticketNumber;
        private int isSell;
        private int status;
        private String joinModel;
        private String url;

        /**
         * Renames fields to legacy keys, such as id to ObjID, startTime to OpenTime and status to
         * State. Score, OrderID, Collection, PreconditionType and IsShare have no source field, so
         * they are filled with 0.
         */
        JsonObject toLegacyJson() {
            JsonObject payload = new JsonObject();
            payload.addProperty("TypeID", typeId);
            payload.addProperty("ObjID", id);
            addNullableString(payload, "Name", name);
            addNullableString(payload, "ImgUrl", imgUrl);
            payload.addProperty("lat", lat);
            payload.addProperty("lng", lng);
            addNullableString(payload, "Address", address);
            addNullableString(payload, "Tel", tel);
            addNullableString(payload, "OpenTime", startTime);
            payload.addProperty("Score", 0);
            payload.addProperty("OrderID", 0);
            payload.addProperty("Collection", 0);
            payload.addProperty("TicketNumber", ticketNumber);
            addNullableString(payload, "Digest", digest);
            payload.addProperty("Distance", distance);
            payload.addProperty("IsSell", isSell);
            payload.addProperty("State", status);
            addNullableString(payload, "JoinModel", joinModel);
            addNullableString(payload, "Url", url);
            payload.addProperty("PreconditionType", 0);
            payload.addProperty("IsShare", 0);
            return payload;
        }
    }
}
