/*
 * Part of the back-end stand-in (see StubServer): the old back end's staff menu and content
 * audit. Submissions are activities (typeId 3) and articles (typeId 6); SignStateCode 1 waits
 * for audit, 5 passed, -1 refused. Answers are PascalCase JSON without an envelope like OldApi.
 */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dratatix.stubserver.OldApi.normal;
import static com.dratatix.stubserver.OldApi.rename;
import static com.dratatix.stubserver.StubServer.num;
import static com.dratatix.stubserver.StubServer.select;
import static com.dratatix.stubserver.StubServer.str;

class AuditApi {
    private final StubServer server;
    private final OrderApi orders;

    AuditApi(StubServer server, OrderApi orders) {
        this.server = server;
        this.orders = orders;
    }

    void register() {
        server.get("User/GetUserMenuList", r -> orders.staff(r, (q, u) -> Reply.json(200, server.list("staffMenu"))));
        server.get("User/GetActivitysSignList", r -> orders.staff(r, (q, u) -> list(q, 3)));
        server.get("User/GetArticleSignList", r -> orders.staff(r, (q, u) -> list(q, 6)));
        server.get("User/GetActivitysInfo/{}", r -> orders.staff(r, (q, u) -> detail(q, 3)));
        server.get("User/GetArticleInfo/{}", r -> orders.staff(r, (q, u) -> detail(q, 6)));
        server.get("User/GetSignLogList", r -> orders.staff(r, this::logs));
        server.post("User/SubmitSignInfo", r -> orders.staff(r, this::submit));
    }

    private static String signState(int code) {
        return code == 1 ? "待审核" : code == 5 ? "审核通过" : "审核未通过";
    }

    private JsonObject submission(int typeId, int id) {
        for (JsonElement e : server.list("submissions")) {
            if (num(e.getAsJsonObject(), "typeId") == typeId && num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withState(JsonObject item, JsonObject s) {
        item.addProperty("SignStateCode", num(s, "signStateCode"));
        item.addProperty("SignState", signState(num(s, "signStateCode")));
        return item;
    }

    private Reply list(Request r, int typeId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : select(server.list("submissions"), r, s -> num(s, "typeId") == typeId)) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = withState(rename(s, "Id", "id", "Title", "title", "TypeName", "typeName", "PubDate", "pubDate",
                    "ActivityTime", "activityTime"), s);
            item.addProperty("StateCode", num(s, "signStateCode") == 5 ? 1 : 0);
            item.addProperty("State", num(s, "signStateCode") == 5 ? "已发布" : "未发布");
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 1);
        reply.addProperty("Content", "");
        reply.addProperty("Record", list.size());
        reply.add("List", StubServer.page(list, r.queryInt("page", 1), r.queryInt("size", 50)).get("list"));
        return Reply.json(200, reply);
    }

    private Reply detail(Request r, int typeId) {
        JsonObject s = submission(typeId, Integer.parseInt(r.param(0)));
        if (s == null) {
            return normal(404, 0, "内容不存在");
        }
        s = StubServer.absolute(s.deepCopy(), r.base());
        JsonObject item = typeId == 3
                ? rename(s, "ID", "id", "Name", "title", "ImgUrl", "imgUrl", "Digest", "digest", "Body", "body",
                "Address", "address", "Traffic", "traffic", "Tel", "tel", "PubTime", "pubDate")
                : rename(s, "ArticleID", "id", "Title", "title", "ImgUrl", "imgUrl", "Digest", "digest", "Body", "body",
                "Author", "author", "ComeForm", "comeForm", "AddTime", "pubDate", "MediaUrl", "mediaUrl");
        return Reply.json(200, withState(item, s));
    }

    private Reply logs(Request r, JsonObject user) {
        JsonArray list = StubServer.newestFirst(server.list("signLogs"),
                log -> num(log, "typeId") == r.queryInt("typeId", 0) && num(log, "objId") == r.queryInt("objId", 0),
                log -> rename(log, "CreateTime", "createTime", "Action", "action", "AdminName", "adminName", "Digest", "digest"));
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 1);
        reply.addProperty("Record", list.size());
        reply.add("List", list);
        return Reply.json(200, reply);
    }

    /** activeId 5 passes the submission, -1 refuses it; the remark goes into its log. */
    private Reply submit(Request r, JsonObject user) {
        int active = r.queryInt("activeId", 0);
        synchronized (server.data) {
            JsonObject s = submission(r.queryInt("typeId", 0), r.queryInt("objId", 0));
            if (s == null || num(s, "signStateCode") != 1) {
                return normal(200, 0, "该内容不在待审核状态");
            }
            if (active != 5 && active != -1) {
                return normal(200, 0, "审核状态不正确");
            }
            s.addProperty("signStateCode", active);
            JsonObject log = new JsonObject();
            log.addProperty("typeId", num(s, "typeId"));
            log.addProperty("objId", num(s, "id"));
            log.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            log.addProperty("adminName", str(user, "nickName"));
            log.addProperty("action", active == 5 ? "审核通过" : "审核不通过");
            log.addProperty("digest", r.query("body", ""));
            server.list("signLogs").add(log);
        }
        return normal(200, 1, "提交成功");
    }
}
