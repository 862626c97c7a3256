/*
 * Stand-in for the app's two back ends, which can't be had here: the new one (paths api/...,
 * JSON envelopes {success, code, message, data}) and the old one (paths such as
 * Activitys/GetDetails, PascalCase JSON without an envelope). One small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that keeps its data in memory, loaded from seed.json beside
 * it, and answers each endpoint from that data and the request.
 *
 * Start: StubServer <port>   (the README names the command); tests start it in-process.
 */
package com.dratatix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final File HOME = new File(System.getProperty("stub.home", "stubs/server"));

    final JsonObject data;
    final AuthApi auth;
    private final HttpServer http;
    private final Map<String, Function<Request, Reply>> routes = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("[stub] serving on http://127.0.0.1:" + server.port() + "/");
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(HOME, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        get("files/{}", r -> Reply.file(new File(HOME, "files/" + r.param(0))));
        auth = new AuthApi(this);
        auth.register();
        new NewApi(this).register();
        OldApi old = new OldApi(this);
        old.register();
        new AccountApi(this, old).register();
        OrderApi orders = new OrderApi(this, old);
        orders.register();
        new AuditApi(this, orders).register();
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last code sent to a mobile number or address (tests read it, as the user would read the SMS). */
    public String sentCode(String target) {
        return auth.lastCode.get(target);
    }

    /** Where the gap of the newest captcha is (tests read it, as the user would see it). */
    public int captchaGap() {
        return auth.lastGap;
    }

    public void stop() {
        http.stop(0);
    }

    void get(String pattern, Function<Request, Reply> route) {
        routes.put("GET " + pattern.toLowerCase(), route);
    }

    void post(String pattern, Function<Request, Reply> route) {
        routes.put("POST " + pattern.toLowerCase(), route);
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    static JsonObject find(JsonArray list, String key, Object id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Items of a list that pass the test, as copies whose "files/..." links point at this server. */
    static JsonArray select(JsonArray list, Request r, java.util.function.Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (test.test(e.getAsJsonObject())) {
                out.add(absolute(e.getAsJsonObject().deepCopy(), r.base()));
            }
        }
        return out;
    }

    static JsonObject absolute(JsonObject item, String base) {
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("files/")) {
                field.setValue(new com.google.gson.JsonPrimitive(base + value.getAsString()));
            }
        }
        return item;
    }

    /** One page (from 1) of a list: {total, page, list}. */
    static JsonObject page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.addProperty("page", page);
        out.add("list", list);
        return out;
    }

    /** The items that pass the test, newest (last added) first, each as the map makes it. */
    static JsonArray newestFirst(JsonArray list, java.util.function.Predicate<JsonObject> test,
                                 java.util.function.Function<JsonObject, JsonObject> map) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (test.test(list.get(i).getAsJsonObject())) {
                out.add(map.apply(list.get(i).getAsJsonObject()));
            }
        }
        return out;
    }

    static JsonArray sorted(JsonArray list, java.util.Comparator<JsonObject> order) {
        List<JsonObject> items = new ArrayList<>();
        list.forEach(e -> items.add(e.getAsJsonObject()));
        items.sort(order);
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    static JsonArray top(JsonArray list, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < n; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    static int num(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static void log(String message) {
        System.out.println("[stub] " + message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Function<Request, Reply> route = match(request);
            reply = route == null ? Reply.status(404, "not found: " + request.path) : route.apply(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Function<Request, Reply> match(Request request) {
        String[] path = request.path.toLowerCase().split("/");
        for (Map.Entry<String, Function<Request, Reply>> route : routes.entrySet()) {
            String[] methodAndPattern = route.getKey().split(" ");
            String[] pattern = methodAndPattern[1].split("/");
            if (!methodAndPattern[0].equals(request.method) || pattern.length != path.length) {
                continue;
            }
            List<String> params = new ArrayList<>();
            boolean same = true;
            for (int i = 0; i < path.length && same; i++) {
                if (pattern[i].equals("{}")) {
                    params.add(request.path.split("/")[i]);
                } else {
                    same = pattern[i].equals(path[i]);
                }
            }
            if (same) {
                request.params = params;
                return route.getValue();
            }
        }
        return null;
    }

    /** One HTTP request: path without the leading '/', query and JSON body. */
    static class Request {
        final String method;
        final String path;
        final String host;
        final String authorization;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final JsonObject body;
        List<String> params;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath().substring(1);
            host = exchange.getRequestHeaders().getFirst("Host");
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            JsonElement json = bytes.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        String param(int index) {
            return params.get(index);
        }

        String query(String name, String fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        int queryInt(String name, int fallback) {
            return Integer.parseInt(query(name, String.valueOf(fallback)));
        }

        String bodyString(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        /** The address the app reached this server by, for links back to it. */
        String base() {
            return "http://" + host + "/";
        }
    }

    /** What goes back: a status, a content type and the bytes. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        /** The new back end's envelope with data. */
        static Reply ok(Object data) {
            return envelope(200, 200, true, "操作成功", GSON.toJsonTree(data));
        }

        /** The new back end's envelope for a refused request: HTTP 200, success false. */
        static Reply fail(String message) {
            return envelope(200, 400, false, message, JsonNull.INSTANCE);
        }

        /** The new back end's answer to a missing or expired access token. */
        static Reply unauthorized() {
            return envelope(401, 401, false, "登录已失效，请重新登录", JsonNull.INSTANCE);
        }

        static Reply envelope(int httpStatus, int code, boolean success, String message, JsonElement data) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("success", success);
            envelope.addProperty("code", code);
            envelope.addProperty("message", message);
            envelope.add("data", data);
            return json(httpStatus, envelope);
        }

        static Reply status(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }

        static Reply file(File file) {
            try {
                return new Reply(200, file.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                        Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                return status(404, "no file " + file.getName());
            }
        }
    }
}
