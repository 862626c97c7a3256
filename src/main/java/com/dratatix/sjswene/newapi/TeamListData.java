/*
 * A team list page from the new API. isValid checks the rows, and toLegacy rebuilds them in the
 * JSON layout of the legacy CTeamList for Gson to deserialize. Unlike SearchResultData.toLegacy,
 * it tolerates a null list and produces an empty List array.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.dratatix.sjswene.model.CTeamList;

import java.util.List;

public class TeamListData {
    public static class Item {
        private int id;
        private String name;
        private String digest;
        private String imgUrl;
        private String address;
        private String tel;
        private int hits;
        private String url;
        private int preconditionType;
        private int isShare;

        public int getId() { return id; }

        public String getName() { return name; }

        public String getDigest() { return digest; }

        public String getImgUrl() { return imgUrl; }

        public String getAddress() { return address; }

        public String getTel() { return tel; }

        public int getHits() { return hits; }

        public String getUrl() { return url; }

        public int getPreconditionType() { return preconditionType; }

        public int getIsShare() { return isShare; }

    }

    private int total;
    private int page;
    private List<Item> list;

    public List<Item> getList() { return list; }

    public int getTotal() { return total; }

    public int getPage() { return page; }

    public boolean isValid() {
        if (list == null) return false;
        for (Item i : list) {
            // Every row must be non-null with a positive id and a non-null name; the other fields
            // are not checked.
            if (i == null || i.id <= 0 || i.name == null) return false;
        }
        return true;
    }

    // 按旧版 CTeamList 的 JSON 结构组装后交给 Gson 反序列化。
    public CTeamList toLegacy() {
        JsonObject json = new JsonObject();
        // total 缺失时用列表项数填充。
        int legacyTotal = total > 0 ? total : (list == null ? 0 : list.size());
        json.addProperty("Total", legacyTotal);
        // A page of 0 or less is reported as page 1.
        json.addProperty("Page", page > 0 ? page : 1);
        JsonArray rows = new JsonArray();
        if (list != null) {
            for (Item source : list) {
                JsonObject row = new JsonObject();
                // 团队条目固定使用类型 4。
                row.addProperty("TypeID", 4);
                // The item id goes out as ObjID, a JSON number, unlike SearchResultData, which
                // writes Id as a string.
                row.addProperty("ObjID", source.id);
                addNullableString(row, "Name", source.name);
                addNullableString(row, "Digest", source.digest);
                addNullableString(row, "ImgUrl", source.imgUrl);
                addNullableString(row, "Address", source.address);
                addNullableString(row, "Tel", source.tel);
                row.addProperty("Hits", source.hits);
                addNullableString(row, "Url", source.url);
                row.addProperty("PreconditionType", source.preconditionType);
                row.addProperty("IsShare", source.isShare);
                rows.add(row);
            }
        }
        json.add("List", rows);
        // The key names must match CTeamList's fields or serialized names, since Gson ignores keys
        // it cannot match.
        return new Gson().fromJson(json, CTeamList.class);
    }

    private static void addNullableString(JsonObject target, String key, String value) {
        // Writes an explicit JSON null instead of omitting the key, so every row carries the same
        // set of keys.
        if (value == null) target.add(key, JsonNull.INSTANCE); else target.addProperty(key, value);
    }
}
