/*
 * Converts a list of hot search terms into the legacy HotSearch model. Each term is written into a
 * JSON object with capitalized legacy keys. The objects are wrapped with Code 1 and the given
 * content message, and Gson deserializes the tree.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dratatix.sjswene.model.HotSearch;

import java.util.List;

public class HotSearchData {
    private List<Item> list;

    public boolean isValid() {
        // Only the search word is required per item; an empty list passes.
        if (list == null) return false;
        for (Item item : list) {
            if (item == null || item.word == null) return false;
        }
        return true;
    }

    public HotSearch toLegacy(String content) {
        JsonObject payload = new JsonObject();
        payload.addProperty("Code", 1);
        // A null content message becomes an empty string.
        payload.addProperty("Content", content == null ? "" : content);
        JsonArray items = new JsonArray();
        // Iterates list directly, so isValid must have returned true first; a null list or item
        // would throw NullPointerException here.
        for (Item item : list) {
            JsonObject itemObject = new JsonObject();
            ActivityMapListData.addNullableString(itemObject, "Id", item.id);
            ActivityMapListData.addNullableString(itemObject, "Word", item.word);
            ActivityMapListData.addNullableString(itemObject, "TypeId", item.typeId);
            ActivityMapListData.addNullableString(itemObject, "TypeName", item.typeName);
            ActivityMapListData.addNullableString(itemObject, "CreateTime", item.createTime);
            itemObject.addProperty("State", item.state);
            itemObject.addProperty("Hits", item.hits);
            ActivityMapListData.addNullableString(itemObject, "UpdateTime", item.updateTime);
            itemObject.addProperty("OrderId", item.orderId);
            ActivityMapListData.addNullableString(itemObject, "LastUpdateTime", item.lastUpdateTime);
            items.add(itemObject);
        }
        payload.add("List", items);
        return new Gson().fromJson(payload, HotSearch.class);
    }

    private static class Item {
        /**
         * Ids and type ids arrive as strings and are written back as strings, with nulls kept as
         * JSON null.
         */
        private String id;
        private String word;
        private String typeId;
        private String typeName;
        private String createTime;
        private int state;
        private int hits;
        private String updateTime;
        private int orderId;
        private String lastUpdateTime;
    }
}
