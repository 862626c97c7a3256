/*
 * Part of the back-end stand-in (see StubServer): the old back end's account endpoints (profile,
 * email, password, cancellation, favorites, sign-in and points, points mall and rules, real name,
 * feedback), answering PascalCase JSON without an envelope like OldApi.
 */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.dratatix.stubserver.OldApi.normal;
import static com.dratatix.stubserver.OldApi.rename;
import static com.dratatix.stubserver.StubServer.num;
import static com.dratatix.stubserver.StubServer.select;
import static com.dratatix.stubserver.StubServer.str;

class AccountApi {
    /**
     * Points a daily sign-in is worth; sign passes it to server.auth.addScore and puts whatever
     * that returns into the success message.
     */
    private static final int SIGN_POINTS = 5;
    private final StubServer server;
    /**
     * Each user endpoint is wrapped in this object's withUser, whose handler gets the request and
     * the user's JSON object. The handlers here change that object in place with addProperty, and
     * AccountCancel removes that same object from the users list.
     */
    private final OldApi old;
    /** Uploaded avatars by user id. */
    private final Map<Integer, byte[]> faces = new ConcurrentHashMap<>();

    AccountApi(StubServer server, OldApi old) {
        this.server = server;
        this.old = old;
    }

    /**
     * Binds each path to a handler on the shared server. Five routes are not wrapped in withUser,
     * so they need no user: User/Face/{}, Common/GetAdvertsByGroup, Common/GetUserScoreRule,
     * Common/GetHotFeedbackList and Common/GetFeedbackList.
     */
    void register() {
        // The nickname is trimmed, so a blank one becomes "" and change refuses it.
        server.get("User/ModifyNickName", r -> old.withUser(r, (q, u) -> change(u, "nickName", q.query("nickName", "").trim(), "昵称不能为空")));
        server.get("User/ModifySex", r -> old.withUser(r, (q, u) -> {
            int sex = q.queryInt("sex", 0);
            // Only 1 and 2 are accepted. Any other value, including a missing sex that defaults to
            // 0, maps to "", which change refuses with the message.
            return change(u, "sex", sex == 1 || sex == 2 ? String.valueOf(sex) : "", "性别不正确");
        }));
        server.get("User/ModifyBirthday", r -> old.withUser(r, this::birthday));
        server.post("User/UploadUserFace", r -> old.withUser(r, this::uploadFace));
        server.get("User/Face/{}", r -> {
            // The path parameter arrives as, for example, "7.png". Stripping ".png" leaves the
            // user id 7. When no avatar is stored under that id, the reply is a 404.
            byte[] face = faces.get(Integer.parseInt(r.param(0).replace(".png", "")));
            return face == null ? Reply.status(404, "no face") : new Reply(200, "image/png", face);
        });
        server.post("User/ModifyPassword", r -> old.withUser(r, (q, u) -> {
            // The stored password is compared with the body field OldPasswrod as the request names
            // it. A mismatch answers code 0 without touching the user.
            if (!str(u, "password").equals(q.bodyString("OldPasswrod"))) {
                return normal(200, 0, "原密码错误");
            }
            // A new password shorter than 6 characters is turned into "", so change refuses it
            // with the six-character message.
            return change(u, "password", q.bodyString("NewPassword").length() >= 6 ? q.bodyString("NewPassword") : "", "新密码至少6位");
        }));
        server.get("User/GetVerifyCodeForModifyEmail", r -> old.withUser(r, (q, u) -> {
            if (!q.query("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return normal(200, 0, "邮箱格式不正确");
            }
            // The code is kept under the "email" scope and this address. ModifyEmail checks the
            // same pair, so the code only works for the address it was sent to.
            server.auth.sendCode("email", q.query("email", ""));
            return normal(200, 1, "验证码已发送");
        }));
        server.get("User/ModifyEmail", r -> old.withUser(r, (q, u) -> server.auth.checkCode("email", q.query("email", ""), q.query("code", ""))
                ? change(u, "email", q.query("email", ""), "") : normal(200, 0, "验证码错误")));
        server.get("User/AccountCancel", r -> old.withUser(r, (q, u) -> {
            // Changes to the shared lists are made while holding server.data. sign and
            // submitFeedback do the same.
            synchronized (server.data) {
                server.list("users").remove(u);
            }
            return normal(200, 1, "账号已注销");
        }));
        server.get("User/GetFavoriteList", r -> old.withUser(r, this::favorites));
        server.get("User/GetSignListByMonth", r -> old.withUser(r, this::signMonth));
        server.get("User/UserSign", r -> old.withUser(r, this::sign));
        server.get("User/GetUserScore", r -> old.withUser(r, this::score));
        // The points mall is served without a user, so it can be read before logging in.
        server.get("Common/GetAdvertsByGroup", this::mall);
        server.get("Common/GetUserScoreRule", r -> {
            JsonArray rules = new JsonArray();
            for (JsonElement e : server.list("scoreRules")) {
                // Each pair in rename names the output key first and the stored key it copies
                // second. Here, for example, ID is copied from id.
                rules.add(rename(e.getAsJsonObject(), "ID", "id", "Name", "name", "Remark", "remark", "Score", "score", "TypeID", "typeId"));
            }
            return Reply.json(200, rules);
        });
        server.get("User/getSmsCodeForRealAuth", r -> old.withUser(r, (q, u) -> {
            // The mobile must be a 1 followed by ten digits, eleven digits in all. For example,
            // 13800000000 passes.
            if (!q.query("mobile", "").matches("1\\d{10}")) {
                return normal(200, 0, "手机号格式不正确");
            }
            // The code is kept under the "realname" scope and this mobile. SubmitAuthInfo checks
            // it against its Mobile and SmsCode parameters.
            server.auth.sendCode("realname", q.query("mobile", ""));
            return normal(200, 1, "验证码已发送");
        }));
        server.post("User/SubmitAuthInfo", r -> old.withUser(r, this::realName));
        // The hot list keeps only feedback whose state is above 0. It is always page 1, and top
        // (default 6) sets how many entries come back.
        server.get("Common/GetHotFeedbackList", r -> feedback(r, f -> num(f, "state") > 0, 1, r.queryInt("top", 6)));
        server.get("Common/GetFeedbackList", r -> feedback(r, f -> true, r.queryInt("page", 1), r.queryInt("size", 20)));
        server.get("User/GetFeedbacklist", r -> old.withUser(r, (q, u) ->
                feedback(q, f -> num(f, "userId") == num(u, "id"), q.queryInt("page", 1), q.queryInt("size", 20))));
        server.post("User/SubmitFeedback", r -> old.withUser(r, this::submitFeedback));
    }

    /** Stores the value in the user's field, or refuses an empty value with the message. */
    private static Reply change(JsonObject user, String field, String value, String refused) {
        // Callers map every invalid input to "", so an empty value is the single point of refusal.
        // Both outcomes answer HTTP 200: code 0 with the refusal message, or code 1.
        if (value.isEmpty()) {
            return normal(200, 0, refused);
        }
        user.addProperty(field, value);
        return normal(200, 1, "修改成功");
    }

    private Reply birthday(Request r, JsonObject user) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing: a 30th of February is rejected with the format message instead of
        // rolling over into March.
        day.setLenient(false);
        try {
            // A missing date parses "" and fails, which gives the same format message.
            Date date = day.parse(r.query("date", ""));
            // The parsed day is at midnight, so today itself passes and only a later day is
            // refused.
            if (date.after(new Date())) {
                return normal(200, 0, "出生日期不能晚于今天");
            }
            // The formatted string is never empty, so change always stores it and its empty
            // refusal text goes unused.
            return change(user, "birthday", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(date), "");
        } catch (ParseException e) {
            return normal(200, 0, "日期格式不正确");
        }
    }

    /** The base64 image must decode to a picture; it is served at User/Face/{id}.png. */
    private Reply uploadFace(Request r, JsonObject user) {
        try {
            // The MIME decoder skips line breaks in the base64. Characters outside the alphabet
            // throw IllegalArgumentException, which is caught below.
            byte[] image = Base64.getMimeDecoder().decode(r.bodyString("imgData"));
            // ImageIO.read gives null when no reader recognises the bytes, so non-image data is
            // refused.
            if (image.length == 0 || ImageIO.read(new ByteArrayInputStream(image)) == null) {
                return normal(200, 0, "图片格式不正确");
            }
            faces.put(num(user, "id"), image);
            // The ?v= value changes on each upload, so every new avatar gets a new face URL while
            // User/Face/{} still finds it by id.
            user.addProperty("face", r.base() + "User/Face/" + num(user, "id") + ".png?v=" + System.currentTimeMillis());
            return normal(200, 1, "头像修改成功");
        } catch (IllegalArgumentException | IOException e) {
            return normal(200, 0, "图片格式不正确");
        }
    }

    /** typeid 3 lists favorite activities, 1 favorite facilities. */
    private Reply favorites(Request r, JsonObject user) {
        int typeId = r.queryInt("typeid", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            // Skips favorites of other users and of other types. A missing typeid defaults to 0.
            if (num(f, "userId") != num(user, "id") || num(f, "typeId") != typeId) {
                continue;
            }
            // typeid 3 looks in activities, and any other type in facilities. A favorite whose
            // object is no longer found is left out.
            JsonArray found = select(server.list(typeId == 3 ? "activities" : "facilities"), r, o -> num(o, "id") == num(f, "objId"));
            if (found.size() > 0) {
                JsonObject o = found.get(0).getAsJsonObject();
                JsonObject item = rename(o, "ObjID", "id", "Name", "name", "Address", "address", "ImgUrl", "imgUrl", "OpenTime", "openTime");
                if (typeId == 3) {
                    // For activities, OpenTime becomes the start and end times joined by " 至 ".
                    item.addProperty("OpenTime", str(o, "startTime") + " 至 " + str(o, "endTime"));
                }
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        // Only the list part of the page is kept, with a default page of 1 and size of 50.
        reply.add("List", StubServer.page(list, r.queryInt("page", 1), r.queryInt("size", 50)).getAsJsonArray("list"));
        return Reply.json(200, reply);
    }

    /**
     * Scans every sign record. day is compared as a yyyyMMdd string, the format sign stores.
     */
    private boolean signed(JsonObject user, String day) {
        for (JsonElement e : server.list("signs")) {
            if (num(e.getAsJsonObject(), "userId") == num(user, "id") && str(e.getAsJsonObject(), "day").equals(day)) {
                return true;
            }
        }
        return false;
    }

    /** Every day of the month of the given yyyyMMdd date, with IsSel 1 where the user signed in. */
    private Reply signMonth(Request r, JsonObject user) {
        Calendar month = Calendar.getInstance();
        try {
            // The month comes from whichever day of it is given. Any day of a month yields the
            // same list.
            month.setTime(new SimpleDateFormat("yyyyMMdd").parse(r.query("date", "")));
        } catch (ParseException e) {
            return normal(200, 0, "日期格式不正确");
        }
        JsonArray days = new JsonArray();
        // The last day is that month's actual length, for example 28 or 29 for February. Setting
        // DAY_OF_MONTH stays within the month.
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            month.set(Calendar.DAY_OF_MONTH, d);
            JsonObject day = new JsonObject();
            day.addProperty("Day", d);
            // Formats each day as yyyyMMdd so it matches the day strings sign stores.
            day.addProperty("IsSel", signed(user, new SimpleDateFormat("yyyyMMdd").format(month.getTime())) ? 1 : 0);
            days.add(day);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("UserScore", num(user, "score"));
        reply.add("List", days);
        return Reply.json(200, reply);
    }

    /** One sign-in a day, worth SIGN_POINTS points. */
    private Reply sign(Request r, JsonObject user) {
        // Today is taken in the server's default time zone.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The check and the insert share one lock, so two sign requests for the same day cannot
        // both pass.
        synchronized (server.data) {
            if (signed(user, today)) {
                return normal(200, 0, "今天已经签到过了");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("userId", num(user, "id"));
            sign.addProperty("day", today);
            server.list("signs").add(sign);
        }
        // The points are added after the lock is released, and the message shows addScore's return
        // value.
        return normal(200, 1, "签到成功，积分+" + server.auth.addScore(user, 0, SIGN_POINTS, "每日签到"));
    }

    /** The user's points and their record, newest first; TypeID 1 is a gain, 2 a loss. */
    private Reply score(Request r, JsonObject user) {
        // A score of -20 becomes Score 20 with TypeID 2. Zero or more counts as a gain, TypeID 1.
        JsonArray records = StubServer.newestFirst(server.list("scoreLog"), e -> num(e, "userId") == num(user, "id"), e -> {
            JsonObject record = rename(e, "ID", "id", "UserID", "userId", "Remark", "remark", "CreateTime", "createTime");
            record.addProperty("Score", Math.abs(num(e, "score")));
            record.addProperty("TypeID", num(e, "score") >= 0 ? 1 : 2);
            return record;
        });
        JsonObject reply = new JsonObject();
        reply.addProperty("Score", num(user, "score"));
        // The record defaults to page 1 of 150 entries.
        reply.add("List", StubServer.page(records, r.queryInt("page", 1), r.queryInt("size", 150)).getAsJsonArray("list"));
        return Reply.json(200, reply);
    }

    /** The points mall: each group with its goods; a good's Url is the id of its activity. */
    private Reply mall(Request r) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : server.list("mallGroups")) {
            JsonObject g = e.getAsJsonObject();
            // AdposId and OrderId both copy the group's id.
            JsonObject group = rename(g, "AdposId", "id", "Title", "title", "OrderId", "id");
            // GroupId echoes the request's groupId (default 1) on every group, and all stored
            // groups are returned whatever it is.
            group.addProperty("GroupId", r.queryInt("groupId", 1));
            JsonArray goods = new JsonArray();
            for (JsonElement item : select(g.getAsJsonArray("items"), r, i -> true)) {
                JsonObject good = rename(item.getAsJsonObject(), "Id", "id", "Title", "title", "Img", "img");
                good.addProperty("AdposId", num(g, "id"));
                // The good's Url is its activityId written as a string.
                good.addProperty("Url", String.valueOf(num(item.getAsJsonObject(), "activityId")));
                goods.add(good);
            }
            JsonObject out = new JsonObject();
            out.add("Group", group);
            out.add("List", goods);
            groups.add(out);
        }
        return Reply.json(200, groups);
    }

    private Reply realName(Request r, JsonObject user) {
        // These fields are read from the query. The name and card number are trimmed, and a blank
        // one is refused before the code is checked.
        if (r.query("RealName", "").trim().isEmpty() || r.query("CardNumber", "").trim().isEmpty()) {
            return normal(200, 0, "请填写真实姓名和证件号码");
        }
        if (!server.auth.checkCode("realname", r.query("Mobile", ""), r.query("SmsCode", ""))) {
            return normal(200, 0, "验证码错误");
        }
        // Only the trimmed real name is stored on the user.
        user.addProperty("realName", r.query("RealName", "").trim());
        return normal(200, 1, "实名认证提交成功");
    }

    /** {Code, Content, List} of the feedback that passes the test, one page, newest first. */
    private Reply feedback(Request r, java.util.function.Predicate<JsonObject> test, int page, int size) {
        JsonArray list = StubServer.newestFirst(server.list("feedback"), test, f -> rename(f, "ID", "id", "UserId", "userId",
                "Body", "body", "Contact", "contact", "State", "state", "Reply", "reply", "AddTime", "addTime", "ReplyTime", "replyTime"));
        JsonObject reply = new JsonObject();
        // Code is always 1 and Content always empty, even when the page holds no entries.
        reply.addProperty("Code", 1);
        reply.addProperty("Content", "");
        reply.add("List", StubServer.page(list, page, size).getAsJsonArray("list"));
        return Reply.json(200, reply);
    }

    private Reply submitFeedback(Request r, JsonObject user) {
        // A blank body is refused. The stored body and contact are not trimmed.
        if (r.bodyString("body").trim().isEmpty()) {
            return normal(200, 0, "内容不能为空");
        }
        JsonObject f = new JsonObject();
        synchronized (server.data) {
            // The id is the list size plus one, taken under the lock; with 4 entries, the new one
            // gets 5.
            f.addProperty("id", server.list("feedback").size() + 1);
            f.addProperty("userId", num(user, "id"));
            f.addProperty("body", r.bodyString("body"));
            f.addProperty("contact", r.bodyString("contact"));
            // New feedback starts at state 0, so the hot list leaves it out until its state rises.
            f.addProperty("state", 0);
            f.addProperty("reply", "");
            f.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.list("feedback").add(f);
        }
        return normal(200, 1, "提交成功");
    }
}
