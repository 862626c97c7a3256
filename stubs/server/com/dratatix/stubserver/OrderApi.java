/*
 * Part of the back-end stand-in (see StubServer): the old back end's order endpoints (a user's
 * orders, refunds and cancellations) and the staff's ticket inspection, answering PascalCase JSON
 * without an envelope like OldApi. An order or ticket in state 100 is booked and unused, 200
 * checked, 0 cancelled.
 */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.dratatix.stubserver.OldApi.normal;
import static com.dratatix.stubserver.OldApi.rename;
import static com.dratatix.stubserver.StubServer.num;
import static com.dratatix.stubserver.StubServer.str;

class OrderApi {
    private static final String WEB = "https://web.culture-portal.example";
    private final StubServer server;
    private final OldApi old;

    OrderApi(StubServer server, OldApi old) {
        this.server = server;
        this.old = old;
    }

    void register() {
        server.get("User/GetActivityOrdersList", r -> old.withUser(r, this::orders));
        server.get("User/GetActivityOrdersDetail/{}", r -> old.withUser(r, (q, u) -> {
            JsonObject order = StubServer.find(server.list("orders"), "id", Integer.parseInt(q.param(0)));
            return order == null || num(order, "userId") != num(u, "id") ? normal(404, 0, "订单不存在") : Reply.json(200, item(order));
        }));
        server.get("User/CancelActivityOrdersTicket", r -> old.withUser(r, this::refund));
        server.get("User/CancelActivityOrders", r -> old.withUser(r, this::cancel));
        server.get("User/GetActivityListForTicket", r -> staff(r, this::events));
        server.get("User/GetActivityOrdersForTicket", r -> staff(r, this::holders));
        server.get("User/ActivityVerifyTicket", r -> staff(r, this::verify));
        server.post("User/ActivitysTicketAdd", r -> staff(r, this::addGuest));
    }

    /** The route for a staff user (userType 2); others are refused. */
    Reply staff(Request r, java.util.function.BiFunction<Request, JsonObject, Reply> route) {
        return old.withUser(r, (q, u) -> num(u, "userType") == 2 ? route.apply(q, u) : normal(403, 0, "无权限"));
    }

    private JsonObject activity(JsonObject order) {
        return StubServer.find(server.list("activities"), "id", num(order, "activityId"));
    }

    private static String stateName(int state) {
        return state == 100 ? "已完成" : state == 200 ? "已验证" : "已取消";
    }

    /** The order as the app reads it, with its activity's name, times and place. */
    private JsonObject item(JsonObject order) {
        JsonObject activity = activity(order);
        JsonObject item = rename(activity, "ActivitysName", "name", "SellStartTime", "sellStartTime", "SellEndTime", "sellEndTime",
                "StartTime", "startTime", "EndTime", "endTime", "Address", "address", "SeatStartTime", "sellStartTime",
                "SeatEndTime", "sellEndTime");
        int state = num(order, "state");
        int seats = num(activity, "attendWay") / 100 == 6 ? 1 : 0;
        item.addProperty("OrderID", num(order, "id"));
        item.addProperty("Code", str(order, "code"));
        item.addProperty("State", state);
        item.addProperty("StateName", stateName(state));
        item.addProperty("AllowCancel", state == 100 ? 1 : 0);
        item.addProperty("HasSeatingPlan", seats);
        item.addProperty("Total", 0);
        JsonArray tickets = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject ticket = rename(t, "ID", "id", "LinkName", "name", "State", "state");
            ticket.addProperty("StateName", num(t, "state") == 0 ? "已退票" : stateName(num(t, "state")));
            ticket.addProperty("SeatId", 0);
            tickets.add(ticket);
        }
        item.addProperty("PeopleNumber", active(order));
        item.add("Tickets", tickets);
        JsonArray buttons = new JsonArray();
        if (state == 100 && seats == 1) {
            buttons.add(button("在线选座", WEB + "/Seat/Select/" + num(order, "id")));
        }
        buttons.add(state == 100 ? button("取消订单", "cancelOrder") : button("查看详情", "Details"));
        item.add("Buttons", buttons);
        return item;
    }

    private static JsonObject button(String name, String url) {
        JsonObject button = new JsonObject();
        button.addProperty("Name", name);
        button.addProperty("Url", url);
        return button;
    }

    private static int active(JsonObject order) {
        int n = 0;
        for (JsonElement t : order.getAsJsonArray("tickets")) {
            n += num(t.getAsJsonObject(), "state") == 0 ? 0 : 1;
        }
        return n;
    }

    /** typeId 1 lists the user's orders in use, 2 the cancelled and checked ones; newest first. */
    private Reply orders(Request r, JsonObject user) {
        boolean current = r.queryInt("typeId", 1) == 1;
        JsonArray list = StubServer.newestFirst(server.list("orders"),
                order -> num(order, "userId") == num(user, "id") && (num(order, "state") == 100) == current, this::item);
        return Reply.json(200, StubServer.page(list, r.queryInt("page", 1), r.queryInt("size", 50)).get("list"));
    }

    /** Gives the places back to the activity. */
    private void release(JsonObject order, int places) {
        JsonObject activity = activity(order);
        activity.addProperty("ticketNumber", num(activity, "ticketNumber") + places);
        activity.addProperty("sellNumber", num(activity, "sellNumber") - places);
    }

    private Reply refund(Request r, JsonObject user) {
        synchronized (server.data) {
            for (JsonElement e : server.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                for (JsonElement t : order.getAsJsonArray("tickets")) {
                    JsonObject ticket = t.getAsJsonObject();
                    if (num(ticket, "id") != r.queryInt("id", 0) || num(order, "userId") != num(user, "id")) {
                        continue;
                    }
                    if (num(ticket, "state") != 100) {
                        return normal(200, 0, "该票不可退");
                    }
                    ticket.addProperty("state", 0);
                    release(order, 1);
                    if (active(order) == 0) {
                        order.addProperty("state", 0);
                    }
                    return normal(200, 1, "退票成功");
                }
            }
        }
        return normal(200, 0, "票不存在");
    }

    private Reply cancel(Request r, JsonObject user) {
        synchronized (server.data) {
            JsonObject order = StubServer.find(server.list("orders"), "id", r.queryInt("id", 0));
            if (order == null || num(order, "userId") != num(user, "id")) {
                return normal(200, 0, "订单不存在");
            }
            if (num(order, "state") != 100) {
                return normal(200, 0, "订单不可取消");
            }
            release(order, active(order));
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                t.getAsJsonObject().addProperty("state", 0);
            }
            order.addProperty("state", 0);
            return normal(200, 1, "订单已取消");
        }
    }

    /** Events with tickets: the activities one books (attend way 5xx and 6xx). */
    private Reply events(Request r, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "attendWay") / 100 >= 5) {
                list.add(rename(a, "EventTimeId", "id", "Name", "name", "StartTime", "startTime", "Address", "address",
                        "SellNumber", "sellNumber", "TicketNumber", "ticketNumber"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("DataList", list);
        return Reply.json(200, reply);
    }

    /** The event's booked and checked orders. */
    private Reply holders(Request r, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (String.valueOf(num(order, "activityId")).equals(r.query("eventTimeId", "")) && num(order, "state") != 0) {
                JsonObject holder = rename(order, "Id", "id", "Mobile", "mobile", "Code", "code", "State", "state");
                holder.addProperty("PeopleNumber", active(order));
                holder.addProperty("StateName", num(order, "state") == 100 ? "待验票" : "已验票");
                list.add(holder);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("DataList", list);
        return Reply.json(200, reply);
    }

    private Reply verify(Request r, JsonObject user) {
        synchronized (server.data) {
            JsonObject order = StubServer.find(server.list("orders"), "id", r.queryInt("orderId", 0));
            if (order == null || !String.valueOf(num(order, "activityId")).equals(r.query("eventTimeId", ""))) {
                return normal(200, 0, "订单不属于当前活动");
            }
            if (num(order, "state") != 100) {
                return normal(200, 0, "该票已验证或已取消");
            }
            order.addProperty("state", 200);
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                if (num(t.getAsJsonObject(), "state") == 100) {
                    t.getAsJsonObject().addProperty("state", 200);
                }
            }
            return normal(200, 1, "验票成功，" + active(order) + "人入场");
        }
    }

    /** A guest the staff lets in: a new order of the event for the name and mobile. */
    private Reply addGuest(Request r, JsonObject user) {
        JsonObject activity = StubServer.find(server.list("activities"), "id", r.queryInt("eventTimeId", 0));
        String mobile = r.query("Mobile", "");
        int places = r.queryInt("Number", 1);
        if (activity == null || r.query("Name", "").trim().isEmpty() || !mobile.matches("1\\d{10}")) {
            return normal(200, 0, "请填写姓名和正确的手机号");
        }
        if (num(activity, "ticketNumber") < places) {
            return normal(200, 0, "余票不足");
        }
        JsonObject account = server.auth.user("mobile", mobile);
        JsonObject order = old.addOrder(account == null ? 0 : num(account, "id"), activity, mobile, places, r.query("Name", "").trim());
        order.addProperty("remark", r.query("Remark", ""));
        return normal(200, 1, "添加成功");
    }
}
