/*
 * Converts a paged facility list into the legacy Facility model. Each item is written into a JSON
 * object with the same keys that ActivityMapListData.Item produces. Total, page and the array are
 * then wrapped and deserialized with Gson. Facility fields map where a legacy key exists, and the
 * rest get fixed values. isValid should pass first, as the loop reads each item without a null
 * check.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dratatix.sjswene.model.Facility;

import java.util.List;

public class FacilityMapListData {
    private int total;
    private int page;
    private List<Item> list;

    public boolean isValid() {
        // An empty list passes; a null item, non-positive id or null name fails.
        if (list == null) return false;
        for (Item item : list) {
            if (item == null || item.id <= 0 || item.name == null) return false;
        }
        return true;
    }

    public Facility toLegacy() {
        JsonArray items = new JsonArray();
        if (list != null) {
            for (Item item : list) {
                JsonObject itemObject = new JsonObject();
                itemObject.addProperty("TypeID", item.typeId);
                itemObject.addProperty("ObjID", item.id);
                ActivityMapListData.addNullableString(itemObject, "Name", item.name);
                ActivityMapListData.addNullableString(itemObject, "ImgUrl", item.imgUrl);
                itemObject.addProperty("lat", item.lat);
                itemObject.addProperty("lng", item.lng);
                ActivityMapListData.addNullableString(itemObject, "Address", item.address);
                ActivityMapListData.addNullableString(itemObject, "Tel", item.tel);
                ActivityMapListData.addNullableString(itemObject, "OpenTime", item.openTime);
                itemObject.addProperty("Score", 0);
                itemObject.addProperty("OrderID", 0);
                itemObject.addProperty("Collection", 0);
                // Items carry no ticket count or distance, so TicketNumber and Distance are
                // written as 0.
                itemObject.addProperty("TicketNumber", 0);
                ActivityMapListData.addNullableString(itemObject, "Digest", item.digest);
                itemObject.addProperty("Distance", 0);
                // The legacy IsSell key takes the canBook value.
                itemObject.addProperty("IsSell", item.canBook);
                itemObject.addProperty("State", item.status);
                // Gson's JsonObject.add stores a null element as JSON null, so JoinModel is always
                // null here.
                itemObject.add("JoinModel", null);
                ActivityMapListData.addNullableString(itemObject, "Url", item.url);
                itemObject.addProperty("PreconditionType", 0);
                itemObject.addProperty("IsShare", 0);
                items.add(itemObject);
            }
        }

        JsonObject payload = new JsonObject();
        payload.addProperty("Total", total);
        payload.addProperty("Page", page);
        payload.add("List", items);
        return new Gson().fromJson(payload, Facility.class);
    }

    private static class Item {
        private int id;
        private int typeId;
        private String name;
        private String imgUrl;
        private double lat;
        private double lng;
        private String address;
        private String tel;
        private String openTime;
        private String digest;
        private String url;
        private int status;
        private int canBook;
        private int areaId;
    }
}
