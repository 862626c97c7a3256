/*
 * Part of the back-end stand-in (see StubServer): the old back end's endpoints, relative paths
 * such as Team/GetList, answering PascalCase JSON without an envelope.
 */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.dratatix.stubserver.StubServer.num;
import static com.dratatix.stubserver.StubServer.select;
import static com.dratatix.stubserver.StubServer.str;

class OldApi {
    private final StubServer server;

    OldApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.get("Article/GetDetails/{}", this::articleDetails);
        server.get("Team/GetList", this::teams);
        server.get("Team/GetDetails/{}", this::teamDetails);
    }

    /** {Code, Content}, the old back end's answer to a request it turns down. */
    static Reply normal(int status, int code, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Content", content);
        return Reply.json(status, reply);
    }

    /** A copy of the item under the old back end's names: each pair is (old name, new name). */
    static JsonObject rename(JsonObject item, String... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonElement value = item.get(pairs[i + 1]);
            if (value != null) {
                out.add(pairs[i], value);
            }
        }
        return out;
    }

    private JsonObject one(Request r, String list, String id) {
        JsonArray found = select(server.list(list), r, item -> String.valueOf(num(item, "id")).equals(id));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private Reply articleDetails(Request r) {
        JsonObject a = one(r, "articles", r.param(0));
        if (a == null) {
            return normal(404, 0, "文章不存在");
        }
        return Reply.json(200, rename(a, "ArticleID", "id", "ArticleClassID", "categoryId", "Title", "title",
                "Digest", "digest", "Body", "body", "AddTime", "addTime", "Author", "author", "ComeForm", "comeForm",
                "ImgUrl", "imgUrl", "Url", "url", "Hits", "hits", "MediaUrl", "mediaUrl", "DisplayType", "displayType"));
    }

    private Reply teams(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : select(server.list("teams"), r, t -> true)) {
            JsonObject team = rename(e.getAsJsonObject(), "ObjID", "id", "Name", "name", "ImgUrl", "imgUrl",
                    "Address", "address", "Tel", "tel", "Digest", "digest", "Hits", "hits", "Url", "url",
                    "PreconditionType", "preconditionType", "IsShare", "isShare");
            team.addProperty("TypeID", 4);
            list.add(team);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", list.size());
        reply.addProperty("Page", 1);
        reply.add("List", list);
        return Reply.json(200, reply);
    }

    private Reply teamDetails(Request r) {
        JsonObject t = one(r, "teams", r.param(0));
        if (t == null) {
            return normal(404, 0, "团队不存在");
        }
        return Reply.json(200, rename(t, "TeamID", "id", "TeamName", "name", "Digest", "digest", "Body", "body",
                "ImgUrl", "imgUrl", "Telephone", "tel", "Hits", "hits"));
    }
}
