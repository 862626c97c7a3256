/*
 * Holds a list of article items and converts it into a legacy model: HotVideo, or any class passed
 * in. It builds a JSON tree with legacy key names, a fixed Code of 1 and a fixed success message,
 * then deserializes it with Gson. Items are also exposed directly through getList for callers that
 * read ids, titles and urls. Run isValid first, because the conversion loop reads every item
 * without a null check.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.dratatix.sjswene.model.HotVideo;

import java.util.List;

public class ArticleListData {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public boolean isValid() {
        // An empty list is valid; a null item, a non-positive id or a null title rejects the whole
        // list.
        if (list == null) return false;
        for (Item item : list) {
            if (item == null || item.id <= 0 || item.title == null) return false;
        }
        return true;
    }

    public HotVideo toLegacyHotVideo() {
        return toLegacy(HotVideo.class);
    }

    /**
     * Works for any target whose fields match the Code, Content and List keys; Gson ignores keys
     * the target does not declare.
     */
    public <T> T toLegacy(Class<T> type) {
        JsonObject payload = new JsonObject();
        payload.addProperty("Code", 1);
        payload.addProperty("Content", "获取成功");
        JsonArray items = new JsonArray();
        if (list != null) {
            for (Item item : list) {
                JsonObject itemObject = new JsonObject();
                itemObject.addProperty("ID", item.id);
                addNullableString(itemObject, "Title", item.title);
                addNullableString(itemObject, "Digest", item.digest);
                addNullableString(itemObject, "ImgUrl", item.imgUrl);
                itemObject.addProperty("DisplayType", item.displayType);
                addNullableString(itemObject, "AddTime", item.addTime);
                addNullableString(itemObject, "Author", item.author);
                addNullableString(itemObject, "Url", item.url);
                itemObject.addProperty("PreconditionType", item.preconditionType);
                itemObject.addProperty("IsShare", item.isShare);
                itemObject.addProperty("Hits", item.hits);
                addNullableString(itemObject, "ComeForm", item.comeForm);
                itemObject.addProperty("HasVideo", item.hasVideo);
                items.add(itemObject);
            }
        }
        payload.add("List", items);
        return new Gson().fromJson(payload, type);
    }

    /**
     * Behaves like ActivityMapListData.addNullableString: null becomes an explicit JSON null, so
     * every key appears.
     */
    private static void addNullableString(JsonObject payload, String name, String value) {
        if (value == null) {
            payload.add(name, JsonNull.INSTANCE);
        } else {
            payload.addProperty(name, value);
        }
    }

    public static class Item {
        private int id;
        private String title;
        private String digest;
        private String imgUrl;
        private int displayType;
        private String addTime;
        private String author;
        private String url;
        private int preconditionType;
        private int isShare;
        private int hits;
        private String comeForm;
        private int hasVideo;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
