/* Part of the back-end stand-in (see StubServer): the new back end's public content, paths api/... */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.dratatix.stubserver.StubServer.num;
import static com.dratatix.stubserver.StubServer.page;
import static com.dratatix.stubserver.StubServer.select;
import static com.dratatix.stubserver.StubServer.sorted;
import static com.dratatix.stubserver.StubServer.str;
import static com.dratatix.stubserver.StubServer.top;

class NewApi {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private final StubServer server;

    NewApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.get("api/Ticket/sign_info", r -> {
            JsonObject sign = StubServer.find(server.list("signTokens"), "token", r.query("token", ""));
            JsonObject activity = sign == null ? null : StubServer.find(server.list("activities"), "id", num(sign, "activityId"));
            if (activity == null) {
                return Reply.fail("签到码无效");
            }
            JsonObject info = new JsonObject();
            info.addProperty("activitysName", str(activity, "name"));
            info.addProperty("startTime", str(activity, "startTime"));
            info.addProperty("address", str(activity, "address"));
            info.addProperty("hostUnit", str(sign, "hostUnit"));
            return Reply.ok(info);
        });
        server.get("api/App/splash", this::splash);
        server.get("api/Common/banner", r -> Reply.ok(top(sorted(select(server.list("banners"), r,
                b -> num(b, "banPosId") == r.queryInt("typeId", 0) && num(b, "isShow") == 1),
                Comparator.comparingInt(b -> num(b, "disPlayOrder"))), r.queryInt("top", 5))));
        server.get("api/Common/app_module", r -> Reply.ok(modules(r, false)));
        server.get("api/Common/app_module_home", r -> Reply.ok(top(modules(r, true), r.queryInt("n", 5))));
        server.get("api/Activity/list_for_map", this::activities);
        server.get("api/Activity/list_by_date", this::activitiesByDate);
        server.get("api/Facilities/list_for_map", this::facilities);
        server.get("api/Article/list/{}", r -> Reply.ok(page(articles(r), r.queryInt("page", 1), r.queryInt("size", 10))));
        server.get("api/Article/home_news/{}", r -> Reply.ok(wrap(top(articles(r), r.queryInt("top", 4)))));
        server.get("api/Article/top_list/{}", r -> Reply.ok(page(top(sorted(articles(r),
                Comparator.comparingInt((JsonObject a) -> num(a, "hits")).reversed()), r.queryInt("top", 6)), 1, r.queryInt("top", 6))));
        server.get("api/Article/details/{}", this::articleDetails);
        server.get("api/team/list", r -> Reply.ok(page(select(server.list("teams"), r, t -> true), r.queryInt("page", 1), r.queryInt("size", 10))));
        server.get("api/Common/dict/{}", r -> Reply.ok(select(server.list("dicts"), r,
                d -> String.valueOf(num(d, "parentID")).equals(r.param(0)))));
        server.get("api/Common/hot_search_key", r -> Reply.ok(wrap(top(sorted(select(server.list("hotSearch"), r,
                h -> num(h, "state") == 1), Comparator.comparingInt((JsonObject h) -> num(h, "hits")).reversed()), r.queryInt("top", 10)))));
        server.get("api/Common/search", this::search);
        server.get("api/Common/scan_domain_list", r -> Reply.ok(select(server.list("scanDomains"), r, d -> true)));
    }

    /** The newest ad for the platform whose time window holds the present moment. */
    private Reply splash(Request r) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray ads = sorted(select(server.list("splash"), r, ad -> str(ad, "Platform").equalsIgnoreCase(r.query("platform", ""))
                && str(ad, "StartTime").compareTo(now) <= 0 && str(ad, "EndTime").compareTo(now) >= 0),
                Comparator.comparingInt((JsonObject ad) -> num(ad, "SplashId")).reversed());
        return ads.size() == 0 ? Reply.fail("暂无开屏广告") : Reply.ok(ads.get(0));
    }

    private JsonArray modules(Request r, boolean home) {
        return sorted(select(server.list("modules"), r, m -> num(m, "groupId") == r.queryInt("groupId", 0)
                && num(m, "state") == 1 && (!home || num(m, "isHome") == 1)), Comparator.comparingInt(m -> num(m, "orderId")));
    }

    private JsonArray articles(Request r) {
        return sorted(select(server.list("articles"), r, a -> String.valueOf(num(a, "categoryId")).equals(r.param(0))),
                Comparator.comparing((JsonObject a) -> str(a, "addTime")).reversed());
    }

    private Reply articleDetails(Request r) {
        JsonArray found = select(server.list("articles"), r, a -> String.valueOf(num(a, "id")).equals(r.param(0)));
        return found.size() == 0 ? Reply.fail("文章不存在") : Reply.ok(found.get(0));
    }

    /** Activities matching the filters (0 or empty: any), nearest first when a position is given. */
    private Reply activities(Request r) {
        List<String> contents = Arrays.asList(r.query("contentsid", "0").split(","));
        double lat = parse(r.query("lat", ""));
        double lng = parse(r.query("lng", ""));
        double distance = parse(r.query("distance", "0"));
        JsonArray found = select(server.list("activities"), r, a -> matches(r, "typeid", a, "typeId")
                && matches(r, "areaid", a, "areaId") && matches(r, "timetypeid", a, "timeTypeId")
                && matches(r, "crowd", a, "crowdId")
                && (contents.contains("0") || contents.contains(String.valueOf(num(a, "contentId")))));
        JsonArray near = new JsonArray();
        for (JsonElement e : found) {
            JsonObject a = e.getAsJsonObject();
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                double meters = meters(lat, lng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble());
                a.addProperty("distance", Math.round(meters));
                if (meters > distance) {
                    continue;
                }
            }
            near.add(a);
        }
        Comparator<JsonObject> order = Double.isNaN(lat) ? Comparator.comparing((JsonObject a) -> str(a, "startTime")).reversed()
                : Comparator.comparingDouble(a -> a.get("distance").getAsDouble());
        return Reply.ok(page(sorted(near, order), r.queryInt("page", 1), r.queryInt("size", 10)));
    }

    /** The activities held on a day, with the week (Sunday to Saturday) around it and each day's count. */
    private Reply activitiesByDate(Request r) {
        String date = r.query("date", "");
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
        } catch (Exception e) {
            return Reply.fail("日期格式错误");
        }
        JsonObject data = new JsonObject();
        data.add("list", held(r, date));
        JsonArray week = new JsonArray();
        Calendar d = (Calendar) day.clone();
        d.add(Calendar.DAY_OF_MONTH, 1 - d.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            String ymd = new SimpleDateFormat("yyyyMMdd").format(d.getTime());
            JsonObject item = new JsonObject();
            item.addProperty("date", ymd);
            item.addProperty("name", WEEK[i]);
            item.addProperty("count", held(r, ymd).size());
            week.add(item);
            d.add(Calendar.DAY_OF_MONTH, 1);
        }
        data.add("dayList", week);
        return Reply.envelope(200, 200, true, new SimpleDateFormat("yyyy年MM月").format(day.getTime()), data);
    }

    private JsonArray held(Request r, String ymd) {
        return select(server.list("activities"), r, a -> str(a, "startTime").replace("-", "").substring(0, 8).compareTo(ymd) <= 0
                && str(a, "endTime").replace("-", "").substring(0, 8).compareTo(ymd) >= 0);
    }

    private Reply facilities(Request r) {
        JsonArray found = select(server.list("facilities"), r, f -> matches(r, "typeid", f, "typeId")
                && matches(r, "areaid", f, "areaId") && (r.queryInt("canBook", 0) == 0 || num(f, "canBook") == 1));
        return Reply.ok(page(found, r.queryInt("page", 1), r.queryInt("size", 10)));
    }

    /** Activities and facilities whose name holds the keyword, linked by site path; every search counts towards the hot keys. */
    private Reply search(Request r) {
        String keyword = r.query("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail("请输入关键词");
        }
        countSearch(keyword);
        JsonArray results = new JsonArray();
        addResults(results, select(server.list("activities"), r, a -> str(a, "name").contains(keyword)), "Activitys", "活动");
        addResults(results, select(server.list("facilities"), r, f -> str(f, "name").contains(keyword)), "Facilities", "设施");
        JsonObject data = page(results, r.queryInt("page", 1), r.queryInt("pageSize", 30));
        return Reply.ok(data);
    }

    private static void addResults(JsonArray results, JsonArray found, String typeCode, String typeName) {
        for (JsonElement e : found) {
            JsonObject item = e.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("id", num(item, "id"));
            result.addProperty("title", str(item, "name"));
            result.addProperty("subTitle", str(item, "address"));
            result.addProperty("imgUrl", str(item, "imgUrl"));
            result.addProperty("url", str(item, "url").replaceFirst("^https?://[^/]+", ""));
            result.addProperty("typeCode", typeCode);
            result.addProperty("typeName", typeName);
            result.addProperty("sourceId", String.valueOf(num(item, "id")));
            result.addProperty("digest", str(item, "digest"));
            result.addProperty("preconditionType", num(item, "preconditionType"));
            result.addProperty("isShare", num(item, "isShare"));
            results.add(result);
        }
    }

    private void countSearch(String keyword) {
        synchronized (server.data) {
            for (JsonElement e : server.list("hotSearch")) {
                JsonObject hot = e.getAsJsonObject();
                if (str(hot, "word").equals(keyword)) {
                    hot.addProperty("hits", num(hot, "hits") + 1);
                    return;
                }
            }
        }
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static boolean matches(Request r, String param, JsonObject item, String key) {
        String wanted = r.query(param, "0");
        return wanted.equals("0") || wanted.equals(String.valueOf(num(item, key)));
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
