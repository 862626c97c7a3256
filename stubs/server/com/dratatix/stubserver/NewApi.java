/* Part of the back-end stand-in (see StubServer): the new back end's endpoints, paths api/... */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class NewApi {
    private final StubServer server;

    NewApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.get("api/App/splash", this::splash);
    }

    /** The newest ad for the platform whose time window holds the present moment. */
    private Reply splash(Request r) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject best = null;
        for (JsonElement e : server.list("splash")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("Platform").getAsString().equalsIgnoreCase(r.query("platform", ""))
                    && ad.get("StartTime").getAsString().compareTo(now) <= 0
                    && ad.get("EndTime").getAsString().compareTo(now) >= 0
                    && (best == null || ad.get("SplashId").getAsInt() > best.get("SplashId").getAsInt())) {
                best = ad;
            }
        }
        if (best == null) {
            return Reply.fail("暂无开屏广告");
        }
        JsonObject ad = best.deepCopy();
        ad.addProperty("ImgUrl", r.base() + ad.get("ImgUrl").getAsString());
        return Reply.ok(ad);
    }
}
