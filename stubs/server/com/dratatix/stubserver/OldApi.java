/*
 * Part of the back-end stand-in (see StubServer): the old back end's endpoints, relative paths
 * such as Team/GetList, answering PascalCase JSON without an envelope. Requests that need a user
 * carry the token (of either back end) raw in Authorization.
 */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BiFunction;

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
        server.get("Article/GetSpecialDetails", this::special);
        server.get("Team/GetList", this::teams);
        server.get("Team/GetDetails/{}", this::teamDetails);
        server.get("Activitys/GetDetails", this::activityDetails);
        server.get("Facilities/GetDetails", this::facilityDetails);
        server.get("Order/GetMobileCode", r -> {
            server.auth.sendCode("order", r.query("mobile", ""));
            return normal(200, 1, "验证码已发送");
        });
        server.post("Order/SubmitActivitysOrder", this::guestOrder);
        server.post("User/SubmitActivitysOrder", r -> withUser(r, this::userOrder));
        server.get("User/CreateAccessToken", r -> withUser(r, (q, u) -> normal(200, 1, server.auth.oldToken(num(u, "id")))));
        server.get("Common/GetCollectionState", r -> normal(200, favorite(r.queryInt("userid", 0), r) == null ? 0 : 1, ""));
        server.get("User/AddFavorite", r -> withUser(r, this::addFavorite));
        server.get("User/DelFavorite", r -> withUser(r, this::delFavorite));
        server.post("User/SubmitComment", r -> withUser(r, this::comment));
        server.get("User/getSmsForBindMobile", r -> withUser(r, (q, u) -> {
            server.auth.sendCode("bind", q.query("mobile", ""));
            return normal(200, 1, "验证码已发送");
        }));
        server.post("User/BindMobile", r -> withUser(r, this::bindMobile));
    }

    /** {Code, Content}, the old back end's plain answer. */
    static Reply normal(int status, int code, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Content", content);
        return Reply.json(status, reply);
    }

    /** The route for the signed-in user; an unknown token gets Code 0. */
    Reply withUser(Request r, BiFunction<Request, JsonObject, Reply> route) {
        JsonObject user = server.auth.userOf(r);
        return user == null ? normal(401, 0, "请先登录") : route.apply(r, user);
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

    private JsonObject stored(String list, int id) {
        return StubServer.find(server.list(list), "id", id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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

    private Reply special(Request r) {
        JsonObject special = one(r, "specials", r.query("id", "0"));
        if (special == null) {
            return normal(404, 0, "专题不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : special.getAsJsonArray("articleIds")) {
            list.add(rename(one(r, "articles", id.getAsString()), "ArticleID", "id", "Title", "title", "ImgUrl", "imgUrl",
                    "AddTime", "addTime", "Digest", "digest", "Url", "url"));
        }
        JsonObject reply = new JsonObject();
        reply.add("Info", rename(special, "SpecialID", "id", "Title", "title", "SpecialName", "title", "ImgUrl", "imgUrl"));
        reply.addProperty("Code", 1);
        reply.add("List", list);
        return Reply.json(200, reply);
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

    private Reply activityDetails(Request r) {
        JsonObject a = one(r, "activities", r.query("id", "0"));
        if (a == null) {
            return normal(404, 0, "活动不存在");
        }
        return Reply.json(200, rename(a, "ID", "id", "Name", "name", "ImgUrl", "imgUrl", "AttendWay", "attendWay",
                "ActionUrl", "actionUrl", "SellStartTime", "sellStartTime", "SellEndTime", "sellEndTime",
                "StartTime", "startTime", "EndTime", "endTime", "TicketNumber", "ticketNumber", "SellNumber", "sellNumber",
                "IsSell", "isSell", "Unit", "unit", "JoinModel", "joinModel", "CrowdName", "crowdName",
                "ContentsName", "contentsName", "Address", "address", "Tel", "tel", "Lat", "lat", "Lng", "lng",
                "Digest", "digest", "Body", "body", "Notice", "notice"));
    }

    private Reply facilityDetails(Request r) {
        JsonObject f = one(r, "facilities", r.query("id", "0"));
        if (f == null) {
            return normal(404, 0, "设施不存在");
        }
        return Reply.json(200, rename(f, "ID", "id", "Name", "name", "ImgUrl", "imgUrl", "Address", "address", "Tel", "tel",
                "OpenTime", "openTime", "Digest", "digest", "Body", "body", "lat", "lat", "lng", "lng", "TypeID", "typeId",
                "CanBook", "canBook", "DeviceList", "devices"));
    }

    /** Books places of a 5xx/6xx activity for the user, if enough are left. */
    private String book(JsonObject user, Request r) {
        synchronized (server.data) {
            JsonObject activity = stored("activities", r.queryInt("activitysid", 0));
            int places = r.queryInt("num", 1);
            if (activity == null || num(activity, "attendWay") / 100 < 5) {
                return "该活动不可预订";
            }
            if (places < 1 || places > 3) {
                return "每次可预订1至3人";
            }
            if (num(activity, "ticketNumber") < places) {
                return "余票不足";
            }
            addOrder(num(user, "id"), activity, r.query("mobile", str(user, "mobile")), places, str(user, "nickName"));
            return null;
        }
    }

    /** A new order of places for the activity, its tickets ready for use (state 100). */
    JsonObject addOrder(int userId, JsonObject activity, String mobile, int places, String linkName) {
        synchronized (server.data) {
            activity.addProperty("ticketNumber", num(activity, "ticketNumber") - places);
            activity.addProperty("sellNumber", num(activity, "sellNumber") + places);
            JsonArray orders = server.list("orders");
            int id = orders.size() + 1;
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("userId", userId);
            order.addProperty("activityId", num(activity, "id"));
            order.addProperty("mobile", mobile);
            order.addProperty("code", String.format("%08d", 10000000 + id * 7919));
            order.addProperty("state", 100);
            order.addProperty("createTime", now());
            JsonArray tickets = new JsonArray();
            for (int i = 1; i <= places; i++) {
                JsonObject ticket = new JsonObject();
                ticket.addProperty("id", id * 10 + i);
                ticket.addProperty("name", linkName);
                ticket.addProperty("state", 100);
                tickets.add(ticket);
            }
            order.add("tickets", tickets);
            orders.add(order);
            return order;
        }
    }

    private Reply userOrder(Request r, JsonObject user) {
        String refused = book(user, r);
        return refused == null ? normal(200, server.list("orders").size(), "预订成功") : normal(200, 0, refused);
    }

    /** A guest books with an SMS code; the account of the mobile (made if new) gets the order and a token. */
    private Reply guestOrder(Request r) {
        String mobile = r.query("mobile", "");
        JsonObject reply = new JsonObject();
        if (!server.auth.checkCode("order", mobile, r.query("mobilecode", ""))) {
            reply.addProperty("Code", 0);
            reply.addProperty("Content", "验证码错误");
            return Reply.json(200, reply);
        }
        JsonObject user = server.auth.user("mobile", mobile);
        if (user == null) {
            user = server.auth.addUser(mobile, "");
        }
        String refused = book(user, r);
        reply.addProperty("Code", refused == null ? 1 : 0);
        reply.addProperty("Content", refused == null ? "预订成功" : refused);
        if (refused == null) {
            reply.addProperty("Ticket", server.auth.oldToken(num(user, "id")));
        }
        return Reply.json(200, reply);
    }

    private JsonObject favorite(int userId, Request r) {
        for (JsonElement e : server.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "userId") == userId && num(f, "typeId") == r.queryInt("typeid", 0) && num(f, "objId") == r.queryInt("objid", 0)) {
                return f;
            }
        }
        return null;
    }

    private Reply addFavorite(Request r, JsonObject user) {
        synchronized (server.data) {
            if (favorite(num(user, "id"), r) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", num(user, "id"));
                f.addProperty("typeId", r.queryInt("typeid", 0));
                f.addProperty("objId", r.queryInt("objid", 0));
                f.addProperty("addTime", now());
                server.list("favorites").add(f);
            }
        }
        return normal(200, 1, "收藏成功");
    }

    private Reply delFavorite(Request r, JsonObject user) {
        synchronized (server.data) {
            server.list("favorites").remove(favorite(num(user, "id"), r));
        }
        return normal(200, 1, "已取消收藏");
    }

    private Reply comment(Request r, JsonObject user) {
        int score = num(r.body, "Score");
        if (score < 1 || score > 5 || r.bodyString("Body").isEmpty()) {
            return normal(200, 0, "请填写星级和评价内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", num(user, "id"));
        c.addProperty("typeId", r.queryInt("typeid", 0));
        c.addProperty("objId", num(r.body, "ObjID"));
        c.addProperty("score", score);
        c.addProperty("body", r.bodyString("Body"));
        c.addProperty("addTime", now());
        synchronized (server.data) {
            server.list("comments").add(c);
        }
        return normal(200, 1, "评价成功");
    }

    private Reply bindMobile(Request r, JsonObject user) {
        String mobile = r.bodyString("mobile");
        if (!server.auth.checkCode("bind", mobile, r.bodyString("mobileCode"))) {
            return normal(200, 0, "验证码错误");
        }
        JsonObject other = server.auth.user("mobile", mobile);
        if (other != null && other != user) {
            return normal(200, 0, "该手机号已绑定其他账号");
        }
        user.addProperty("mobile", mobile);
        user.addProperty("isBindMobile", 1);
        return normal(200, 1, server.auth.oldToken(num(user, "id")));
    }
}
