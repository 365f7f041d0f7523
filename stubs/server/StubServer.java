package com.tormeria.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's backend servers (account, user, device, system, members, tracking,
 * error upload, app store): one local HTTP server with its state in memory, answering in the
 * BaseResult envelope {code, msg, data}; code 200 is success. Routes are matched on the end of
 * the path, so every base URL that Host names (any environment) reaches it.
 * Start: java com.tormeria.stub.server.StubServer [port] (default 8765).
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8765;
    /** Newest app version code that checkApk offers. */
    public static final int LATEST_VERSION_CODE = 2023031510;

    interface Handler {
        Object handle(Call call);
    }

    /** A refused request: its code and message go into the envelope. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Call {
        final Map<String, String> query;
        final String raw;
        final JsonObject body;
        final Account user;

        Call(Map<String, String> query, String raw, Account user) {
            this.query = query;
            this.raw = raw;
            this.body = raw.startsWith("{") ? JsonParser.parseString(raw).getAsJsonObject() : new JsonObject();
            this.user = user;
        }

        String str(String key) {
            JsonElement e = body == null ? null : body.get(key);
            String v = e == null || e.isJsonNull() ? query.get(key) : e.getAsString();
            return v == null ? "" : v;
        }

        Account user() {
            if (user == null) throw new ApiError(401, "login expired");
            return user;
        }
    }

    /** A stored account; the user info the app reads is this object as JSON. */
    static class Account {
        long uid;
        String token;
        String email;
        transient String password;
        int areaId;
        int info;
        int gender;
        long birthday;
        int height;
        float weight;
        int goalNum = 8000;
        String nickname;
        int integralScore;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<Long, List<Map<String, Object>>> devices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final List<String> events = new ArrayList<>();
    private final Map<Long, List<String>> installedDials = new ConcurrentHashMap<>();
    private long nextUid = 10001;
    private HttpServer server;

    public StubServer() {
        routes.put("account/sendCode", this::sendCode);
        routes.put("account/checkCode", c -> {
            checkCode(c.str("account"), c.str("code"));
            return "ok";
        });
        routes.put("account/register", this::register);
        routes.put("account/login", this::login);
        routes.put("account/setPassword", this::setPassword);
        routes.put("account/delete", this::deleteAccount);
        routes.put("account/countries", c -> countries());
        routes.put("user/info", c -> c.user());
        routes.put("user/saveInfo", this::saveInfo);
        routes.put("device/list", c -> devices.getOrDefault(c.user().uid, new ArrayList<>()));
        routes.put("system/checkApk", this::checkApk);
        routes.put("system/forceUserLogout", c -> {
            c.user();
            return "ok";
        });
        routes.put("guard/createOrder", this::createOrder);
        routes.put("guard/payCall", this::payCall);
        routes.put("user/membersPayed", c -> {
            payCall(c);
            return c.user();
        });
        routes.put("event/upload", c -> {
            synchronized (events) {
                events.add(c.raw);
            }
            return "ok";
        });
        routes.put("error/post", c -> "ok");
        routes.put("dial/show", c -> dials());
        routes.put("dial/install", this::installDial);
        routes.put("dial/syncOrder", this::payCall);
        routes.put("weather/all", this::weather);
    }

    // ---- ble2: weather ----

    /** name, latitude, longitude, yearly mean °C, seasonal swing °C, humidity %, pressure hPa, UV */
    private static final Object[][] CITIES = {
            {"Beijing", 39.90, 116.40, 12.5, 15.0, 45, 1016, 5},
            {"Shenzhen", 22.54, 114.06, 23.0, 6.0, 77, 1009, 8},
            {"London", 51.51, -0.13, 11.5, 7.0, 75, 1013, 3},
            {"New York", 40.71, -74.01, 13.0, 12.0, 63, 1015, 5},
            {"Sydney", -33.87, 151.21, 18.0, -5.0, 65, 1015, 7},
    };

    /**
     * The nearest known city's weather on the server's date: the season follows the day of the
     * year (coldest mid-January in the north), the next three days drift from it.
     */
    private Object weather(Call c) {
        double lat = Double.parseDouble(c.str("lat").isEmpty() ? "0" : c.str("lat"));
        double lng = Double.parseDouble(c.str("lng").isEmpty() ? "0" : c.str("lng"));
        Object[] best = CITIES[0];
        double bestD = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double d = Math.pow((double) city[1] - lat, 2) + Math.pow((double) city[2] - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = city;
            }
        }
        int day = java.time.LocalDate.now().getDayOfYear();
        List<Map<String, Object>> forecast = new ArrayList<>();
        Map<String, Object> m = null;
        for (int i = 0; i <= 3; i++) {
            int temp = (int) Math.round((double) best[3] - (double) best[4] * Math.cos(2 * Math.PI * (day + i - 15) / 365.0));
            int humidity = (int) best[5];
            Map<String, Object> w = new HashMap<>();
            w.put("weatherType", humidity > 70 ? 3 : (day + i) % 3);
            w.put("maxTemp", temp + 4);
            w.put("minTemp", temp - 4);
            if (i == 0) {
                m = w;
                m.put("city", best[0]);
                m.put("temp", temp);
                m.put("humidity", humidity);
                m.put("pressure", best[6]);
                m.put("uv", best[7]);
            } else {
                forecast.add(w);
            }
        }
        m.put("forecast", forecast);
        return m;
    }

    // ---- watch faces ----

    /** The dial catalogue: three free faces and one paid. */
    private Object dials() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", i);
            m.put("equipmentId", 100 + i);
            m.put("price", i == 4 ? 1.99f : 0f);
            m.put("sourceType", 1);
            m.put("majorVersion", 1);
            list.add(m);
        }
        return list;
    }

    /** Records a dial downloaded (type 1) or installed (type 2) on one of the user's watches. */
    private Object installDial(Call c) {
        Account a = c.user();
        if (c.str("mac").isEmpty()) throw new ApiError(400, "no watch");
        installedDials.computeIfAbsent(a.uid, k -> new ArrayList<>()).add(c.str("type") + ":" + c.str("dialId") + "@" + c.str("mac"));
        return "ok";
    }

    // ---- account ----

    private Object sendCode(Call c) {
        String account = c.str("account");
        if (!account.contains("@")) throw new ApiError(400, "invalid email");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(account, code);
        System.out.println("[stub-server] verification code for " + account + ": " + code);
        return "sent";
    }

    private void checkCode(String account, String code) {
        if (code.isEmpty() || !code.equals(codes.get(account))) {
            throw new ApiError(1003, "verification code error");
        }
    }

    private Object register(Call c) {
        String account = c.str("account");
        checkCode(account, c.str("code"));
        if (accounts.containsKey(account)) throw new ApiError(1004, "account already exists");
        if (c.str("password").length() < 6) throw new ApiError(1005, "password too short");
        Account a = new Account();
        synchronized (this) {
            a.uid = nextUid++;
        }
        a.email = account;
        a.password = c.str("password");
        a.areaId = Integer.parseInt(c.str("areaId").isEmpty() ? "0" : c.str("areaId"));
        a.nickname = account.substring(0, account.indexOf('@'));
        accounts.put(account, a);
        codes.remove(account);
        return "ok";
    }

    private Object login(Call c) {
        Account a = accounts.get(c.str("account"));
        if (a == null) throw new ApiError(1001, "account does not exist");
        if (!a.password.equals(c.str("password"))) throw new ApiError(1002, "wrong password");
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a;
    }

    private Object setPassword(Call c) {
        String account = c.str("account");
        Account a = accounts.get(account);
        if (a == null) throw new ApiError(1001, "account does not exist");
        checkCode(account, c.str("code"));
        if (c.str("password").length() < 6) throw new ApiError(1005, "password too short");
        a.password = c.str("password");
        a.token = null;
        codes.remove(account);
        return "ok";
    }

    private Object deleteAccount(Call c) {
        Account a = c.user();
        if (a.email != null && !a.email.isEmpty()) {
            checkCode(a.email, c.str("code"));
            codes.remove(a.email);
        }
        accounts.remove(a.email);
        devices.remove(a.uid);
        return "ok";
    }

    private Object countries() {
        String[] names = {"中国大陆", "United States", "United Kingdom", "Germany", "France", "Japan"};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("areaId", i + 1);
            m.put("locale", names[i]);
            list.add(m);
        }
        return list;
    }

    private Object saveInfo(Call c) {
        Account a = c.user();
        JsonObject b = c.body;
        if (b.has("gender")) a.gender = b.get("gender").getAsInt();
        if (b.has("birthday")) a.birthday = b.get("birthday").getAsLong();
        if (b.has("height")) a.height = b.get("height").getAsInt();
        if (b.has("weight")) a.weight = b.get("weight").getAsFloat();
        if (b.has("areaId") && b.get("areaId").getAsInt() != 0) a.areaId = b.get("areaId").getAsInt();
        if (b.has("info")) a.info = b.get("info").getAsInt();
        return a;
    }

    // ---- system ----

    /** Offers the newest version only to an older app; an up-to-date app gets no data. */
    private Object checkApk(Call c) {
        long current = Long.parseLong(c.str("versionCode").isEmpty() ? "0" : c.str("versionCode"));
        if (current >= LATEST_VERSION_CODE) return null;
        Map<String, Object> m = new HashMap<>();
        m.put("versionCode", LATEST_VERSION_CODE);
        m.put("versionName", "4.1.10");
        m.put("content", "New version available");
        m.put("url", "market://details?id=com.tormeria.hainotefit");
        m.put("isForce", 0);
        return m;
    }

    // ---- payment: nothing is ever paid unless test code says so ----

    private Object createOrder(Call c) {
        c.user();
        String orderNo = "G" + System.nanoTime();
        orders.put(orderNo, false);
        Map<String, Object> m = new HashMap<>();
        m.put("orderNo", orderNo);
        return m;
    }

    private Object payCall(Call c) {
        c.user();
        if (!Boolean.TRUE.equals(orders.get(c.str("orderNo")))) throw new ApiError(3001, "order not paid");
        return "ok";
    }

    // ---- test hooks ----

    /** The last code sent to the account (what the user reads in the mail). */
    public String lastCode(String account) {
        return codes.get(account);
    }

    /** Only test code marks an order paid. */
    public void setOrderPaid(String orderNo) {
        orders.put(orderNo, true);
    }

    public List<String> installedDials(long uid) {
        return installedDials.getOrDefault(uid, new ArrayList<>());
    }

    public boolean hasAccount(String account) {
        return accounts.containsKey(account);
    }

    public int eventCount() {
        synchronized (events) {
            return events.size();
        }
    }

    // ---- HTTP ----

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give Host's setting (system property "hainotefit.server"). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        Handler handler = null;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (path.endsWith("/" + e.getKey())) handler = e.getValue();
        }
        if (handler == null) {
            status = 404;
            envelope.put("code", 404);
            envelope.put("msg", "no such endpoint: " + path);
        } else {
            try {
                Call call = new Call(query(ex.getRequestURI().getRawQuery()), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(), byToken(ex.getRequestHeaders().getFirst("token")));
                Object data;
                synchronized (this) {
                    data = handler.handle(call);
                }
                envelope.put("code", 200);
                envelope.put("msg", "success");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                envelope.put("code", 500);
                envelope.put("msg", String.valueOf(e));
            }
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) return a;
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = new StubServer().start(port);
        System.out.println("[stub-server] listening on " + s.url());
    }
}
