/*
 * Part of the back-end stand-in (see StubServer): accounts in memory, the slider captcha, SMS
 * codes (written to the log: no SMS service can be had here), login, tokens and the user's own data.
 */
package com.dratatix.stubserver;

import com.dratatix.stubserver.StubServer.Reply;
import com.dratatix.stubserver.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static com.dratatix.stubserver.StubServer.num;
import static com.dratatix.stubserver.StubServer.select;
import static com.dratatix.stubserver.StubServer.str;

class AuthApi {
    static final int CAPTCHA_WIDTH = 280;
    static final int CAPTCHA_HEIGHT = 140;
    static final int PIECE = 40;
    static final int TOLERANCE = 5;

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** access token: {user, expires (ms)} */
    private final Map<String, long[]> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();
    /** the old back end's tokens (order tickets, bound accounts, page access tokens): user */
    private final Map<String, Integer> oldTokens = new ConcurrentHashMap<>();
    /** captcha token: {gap x, state: 0 new, 1 verified, 2 spent} */
    private final Map<String, int[]> captchas = new ConcurrentHashMap<>();
    volatile int lastGap;
    /** "type:target": code */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, String> lastCode = new ConcurrentHashMap<>();

    AuthApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.get("api/Common/captcha", r -> captcha());
        server.post("api/Common/captcha/verify", this::verifyCaptcha);
        server.post("api/Common/send_sms", this::sendSms);
        server.post("api/auth/login", this::login);
        server.post("api/auth/register", this::registerUser);
        server.post("api/auth/reset_password", this::resetPassword);
        server.post("api/auth/refresh", this::refresh);
        server.post("api/auth/logout", this::logout);
        server.get("api/User/info", r -> withUser(r, user -> Reply.ok(info(r, user))));
        server.get("api/User/card_list", r -> withUser(r, user -> Reply.ok(cards(r, "userCards"))));
        server.get("api/Common/card_list", r -> Reply.ok(cards(r, "guestCards")));
        server.get("api/User/share_callback", r -> withUser(r, user -> Reply.envelope(200, 200, true,
                "分享成功，积分+" + addScore(user, r.queryInt("typeId", 0), 2, "分享奖励"), null)));
        server.post("api/User/view_callback", r -> withUser(r, user -> Reply.envelope(200, 200, true,
                "浏览完成，积分+" + addScore(user, num(r.body, "typeId"), 1, "浏览奖励"), null)));
        server.get("api/User/qrcode_login", r -> withUser(r, user -> {
            JsonObject qr = StubServer.find(server.list("qrLogins"), "token", r.query("qrCodeToken", ""));
            return qr == null || num(qr, "userId") != 0 ? Reply.fail("二维码已失效") : Reply.ok(str(qr, "prompt"));
        }));
        server.post("api/User/confirm_qrcode_login", r -> withUser(r, user -> {
            synchronized (server.data) {
                JsonObject qr = StubServer.find(server.list("qrLogins"), "token", r.bodyString("qrCodeToken"));
                if (qr == null || num(qr, "userId") != 0 || num(r.body, "userId") != num(user, "id")) {
                    return Reply.fail("二维码已失效");
                }
                qr.addProperty("userId", num(user, "id"));
                return Reply.envelope(200, 200, true, "授权成功", null);
            }
        }));
    }

    /** The signed-in user of the request (Bearer or old-style token), or null. */
    JsonObject userOf(Request r) {
        String token = r.authorization == null ? "" : r.authorization.replaceFirst("^Bearer ", "");
        long[] session = accessTokens.get(token);
        if (session != null && session[1] >= System.currentTimeMillis()) {
            return user("id", String.valueOf(session[0]));
        }
        Integer old = oldTokens.get(token);
        return old == null ? null : user("id", String.valueOf(old));
    }

    /** A token of the old back end for the user. */
    String oldToken(int userId) {
        String token = "T" + UUID.randomUUID().toString().replace("-", "");
        oldTokens.put(token, userId);
        return token;
    }

    Reply withUser(Request r, java.util.function.Function<JsonObject, Reply> route) {
        JsonObject user = userOf(r);
        return user == null ? Reply.unauthorized() : route.apply(user);
    }

    JsonObject user(String key, String value) {
        for (JsonElement e : server.list("users")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sends (writes to the log) a new six-digit code for the target, valid for one check of that type. */
    String sendCode(String type, String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + target, code);
        lastCode.put(target, code);
        StubServer.log("code " + code + " sent to " + target + " (" + type + ")");
        return code;
    }

    /** Whether the code is the one sent to the target for this type; a right code is used up. */
    boolean checkCode(String type, String target, String code) {
        return code != null && !code.isEmpty() && codes.remove(type + ":" + target, code);
    }

    private Reply captcha() {
        int gap = PIECE + random.nextInt(CAPTCHA_WIDTH - 2 * PIECE);
        int top = 20 + random.nextInt(CAPTCHA_HEIGHT - PIECE - 40);
        BufferedImage background = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        BufferedImage slide = new BufferedImage(PIECE, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        int hue = random.nextInt(360);
        for (int x = 0; x < CAPTCHA_WIDTH; x++) {
            for (int y = 0; y < CAPTCHA_HEIGHT; y++) {
                int rgb = Color.HSBtoRGB((hue + x + y) % 360 / 360f, 0.45f, 0.9f);
                boolean inGap = x >= gap && x < gap + PIECE && y >= top && y < top + PIECE;
                if (inGap) {
                    slide.setRGB(x - gap, y, rgb);
                }
                background.setRGB(x, y, inGap ? 0xFF555555 : rgb);
            }
        }
        String token = UUID.randomUUID().toString();
        captchas.put(token, new int[]{gap, 0});
        lastGap = gap;
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("background", png(background));
        data.addProperty("slide", png(slide));
        return Reply.ok(data);
    }

    private static String png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A slide within the tolerance of the gap verifies the captcha; any attempt uses it up. */
    private Reply verifyCaptcha(Request r) {
        int[] captcha = captchas.get(r.bodyString("token"));
        if (captcha == null || captcha[1] != 0) {
            return Reply.fail("验证码已失效，请刷新");
        }
        int slideX = (int) Double.parseDouble(r.bodyString("slideX").isEmpty() ? "-1000" : r.bodyString("slideX"));
        if (Math.abs(slideX - captcha[0]) > TOLERANCE) {
            captcha[1] = 2;
            return Reply.fail("验证失败，请重试");
        }
        captcha[1] = 1;
        return Reply.ok(null);
    }

    private Reply sendSms(Request r) {
        int[] captcha = captchas.get(r.bodyString("captchaToken"));
        if (captcha == null || captcha[1] != 1) {
            return Reply.fail("请先完成滑块验证");
        }
        captcha[1] = 2;
        String mobile = r.bodyString("mobile");
        String type = r.bodyString("type");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号格式不正确");
        }
        boolean known = user("mobile", mobile) != null;
        if (type.equals("1") && known) {
            return Reply.fail("该手机号已注册");
        }
        if (!type.equals("1") && !known) {
            return Reply.fail("该手机号未注册");
        }
        sendCode("sms" + type, mobile);
        return Reply.envelope(200, 200, true, "验证码已发送", null);
    }

    private Reply login(Request r) {
        JsonObject user = user("mobile", r.bodyString("loginName"));
        if (user == null) {
            user = user("userName", r.bodyString("loginName"));
        }
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (r.bodyString("loginType").equals("sms")) {
            if (!checkCode("sms3", str(user, "mobile"), r.bodyString("mobileCode"))) {
                return Reply.fail("验证码错误");
            }
        } else if (!str(user, "password").equals(r.bodyString("password"))) {
            return Reply.fail("账号或密码错误");
        }
        return Reply.ok(session(num(user, "id")));
    }

    /** A new token pair for the user. */
    JsonObject session(int userId) {
        long ttl = num(server.data, "tokenTtlSeconds");
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new long[]{userId, System.currentTimeMillis() + ttl * 1000});
        refreshTokens.put(refresh, userId);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", access);
        data.addProperty("refreshToken", refresh);
        data.addProperty("expiresIn", ttl);
        return data;
    }

    private Reply registerUser(Request r) {
        String mobile = r.bodyString("mobile");
        if (user("mobile", mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!checkCode("sms1", mobile, r.query("code", ""))) {
            return Reply.fail("验证码错误");
        }
        if (r.bodyString("password").length() < 6) {
            return Reply.fail("密码至少6位");
        }
        addUser(mobile, r.bodyString("password"));
        return Reply.envelope(200, 200, true, "注册成功", null);
    }

    /** Adds points to the user and to the user's score record; returns the points. */
    int addScore(JsonObject user, int typeId, int points, String remark) {
        synchronized (server.data) {
            user.addProperty("score", num(user, "score") + points);
            JsonObject record = new JsonObject();
            record.addProperty("id", server.list("scoreLog").size() + 1);
            record.addProperty("userId", num(user, "id"));
            record.addProperty("typeId", typeId);
            record.addProperty("score", points);
            record.addProperty("remark", remark);
            record.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            server.list("scoreLog").add(record);
        }
        return points;
    }

    JsonObject addUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        synchronized (server.data) {
            int id = 0;
            for (JsonElement e : server.list("users")) {
                id = Math.max(id, num(e.getAsJsonObject(), "id"));
            }
            user.addProperty("id", id + 1);
            user.addProperty("userName", mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("password", password);
            user.addProperty("nickName", "用户" + mobile.substring(7));
            user.addProperty("face", "");
            user.addProperty("sex", 0);
            user.addProperty("email", "");
            user.addProperty("birthday", "1900-01-01 00:00:00");
            user.addProperty("score", 0);
            user.addProperty("userType", 1);
            user.addProperty("status", 1);
            user.addProperty("isBindMobile", 1);
            server.list("users").add(user);
        }
        return user;
    }

    private Reply resetPassword(Request r) {
        JsonObject user = user("mobile", r.bodyString("mobile"));
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!checkCode("sms2", str(user, "mobile"), r.bodyString("verifyCode"))) {
            return Reply.fail("验证码错误");
        }
        user.addProperty("password", r.bodyString("newPassword"));
        return Reply.envelope(200, 200, true, "密码重置成功", null);
    }

    /** The refresh token is exchanged once for a new pair. */
    private Reply refresh(Request r) {
        Integer userId = refreshTokens.remove(r.bodyString("refreshToken"));
        return userId == null ? Reply.unauthorized() : Reply.ok(session(userId));
    }

    private Reply logout(Request r) {
        accessTokens.remove(r.authorization == null ? "" : r.authorization.replaceFirst("^Bearer ", ""));
        return Reply.ok(null);
    }

    private JsonObject info(Request r, JsonObject user) {
        JsonObject info = StubServer.absolute(user.deepCopy(), r.base());
        info.remove("password");
        info.addProperty("userCenterUrl", "https://web.culture-portal.example/User/Center");
        info.addProperty("cookiesDomain", ".culture-portal.example");
        return info;
    }

    private JsonObject cards(Request r, String which) {
        JsonObject data = new JsonObject();
        data.add("list", select(server.list(which), r, c -> true));
        return data;
    }
}
