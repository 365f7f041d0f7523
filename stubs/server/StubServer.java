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
        friendRoutes();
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

    // ---- friend ----
    // follows.get(a).get(b): a follows b, asking to see b's data (ids: "67" location, "1" health);
    // b accepts or rejects. notes: the name someone gave a friend. Locations and today's health
    // per user.

    static class Follow {
        String ids;
        boolean accepted;
    }

    private final Map<Long, Map<Long, Follow>> follows = new HashMap<>();
    private final Map<String, String> notes = new HashMap<>();
    private final Map<Long, double[]> locations = new HashMap<>();
    private final Map<Long, Map<String, Object>> healthToday = new HashMap<>();

    private void friendRoutes() {
        routes.put("friend/find", this::findFriend);
        routes.put("friend/add", this::addFriend);
        routes.put("friend/edit", this::editFriend);
        routes.put("friend/delete", c -> {
            long me = c.user().uid, other = Long.parseLong(c.str("userId"));
            if (follow(me, other) == null && follow(other, me) == null) throw new ApiError(2004, "not a friend");
            follows.getOrDefault(me, new HashMap<>()).remove(other);
            follows.getOrDefault(other, new HashMap<>()).remove(me);
            return "ok";
        });
        routes.put("friend/verify", c -> {
            long me = c.user().uid, from = Long.parseLong(c.str("userId"));
            Follow f = follow(from, me);
            if (f == null || f.accepted) throw new ApiError(2005, "no such request");
            if ("0".equals(c.str("operate"))) f.accepted = true;
            else follows.get(from).remove(me);
            return "ok";
        });
        routes.put("friend/manage", c -> {
            long me = c.user().uid;
            List<Map<String, Object>> mine = new ArrayList<>(), asking = new ArrayList<>();
            for (Map.Entry<Long, Follow> e : follows.getOrDefault(me, new HashMap<>()).entrySet()) {
                mine.add(member(me, e.getKey(), e.getValue().accepted ? 1 : 2));
            }
            for (Long from : requestsTo(me)) asking.add(member(me, from, 2));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("myAttention", mine);
            m.put("attentionMe", asking);
            return m;
        });
        routes.put("friend/handleNumber", c -> requestsTo(c.user().uid).size());
        routes.put("friend/location", c -> {
            locations.put(c.user().uid, new double[]{Double.parseDouble(c.str("latitude")),
                    Double.parseDouble(c.str("longitude")), System.currentTimeMillis() / 1000});
            return "ok";
        });
        routes.put("friend/home", this::friendHome);
        routes.put("friend/healthDetail", this::friendDetail);
    }

    private Follow follow(long from, long to) {
        return follows.getOrDefault(from, new HashMap<>()).get(to);
    }

    private List<Long> requestsTo(long me) {
        List<Long> from = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Follow>> e : follows.entrySet()) {
            Follow f = e.getValue().get(me);
            if (f != null && !f.accepted) from.add(e.getKey());
        }
        return from;
    }

    private Account byUid(long uid) {
        for (Account a : accounts.values()) if (a.uid == uid) return a;
        return null;
    }

    private Map<String, Object> member(long viewer, long uid, int status) {
        Account a = byUid(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", uid);
        m.put("nickname", notes.getOrDefault(viewer + ":" + uid, a == null ? "" : a.nickname));
        Follow f = follow(viewer, uid) != null ? follow(viewer, uid) : follow(uid, viewer);
        if (f != null) m.put("dataFunctionIds", f.ids);
        m.put("status", status);
        return m;
    }

    private Object findFriend(Call c) {
        long me = c.user().uid;
        String q = c.str("account");
        Account found = accounts.get(q);
        if (found == null && q.matches("\\d+")) found = byUid(Long.parseLong(q));
        if (found == null) throw new ApiError(2001, "no such user");
        int status = found.uid == me ? 0 : follow(me, found.uid) != null ? 1 : 2;
        return member(me, found.uid, status);
    }

    private Object addFriend(Call c) {
        long me = c.user().uid, other = Long.parseLong(c.str("userId"));
        if (other == me) throw new ApiError(2002, "cannot follow yourself");
        if (byUid(other) == null) throw new ApiError(2001, "no such user");
        if (follow(me, other) != null) throw new ApiError(2003, "already added");
        Follow f = new Follow();
        f.ids = c.str("dataFunctionIds");
        follows.computeIfAbsent(me, k -> new HashMap<>()).put(other, f);
        if (!c.str("nickname").isEmpty()) notes.put(me + ":" + other, c.str("nickname"));
        return "ok";
    }

    /** The note, and the ids of the follow between the two (one's own follow first). */
    private Object editFriend(Call c) {
        long me = c.user().uid, other = Long.parseLong(c.str("userId"));
        Follow f = follow(me, other) != null ? follow(me, other) : follow(other, me);
        if (f == null) throw new ApiError(2004, "not a friend");
        f.ids = c.str("dataFunctionIds");
        if (!c.str("nickname").isEmpty()) notes.put(me + ":" + other, c.str("nickname"));
        return "ok";
    }

    /** What viewer may see of uid: all of oneself; of a friend, what an accepted follow asked for. */
    private boolean sees(long viewer, long uid, String id) {
        if (viewer == uid) return true;
        Follow f = follow(viewer, uid);
        return f != null && f.accepted && f.ids != null && java.util.Arrays.asList(f.ids.split(",")).contains(id);
    }

    private Map<String, Object> locationOf(long viewer, long uid) {
        double[] l = locations.get(uid);
        if (l == null || !sees(viewer, uid, "67")) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", uid);
        m.put("latitude", l[0]);
        m.put("longitude", l[1]);
        m.put("locationTimestamp", (long) l[2]);
        m.put("address", String.format(java.util.Locale.US, "%.5f, %.5f", l[0], l[1]));
        m.put("userName", member(viewer, uid, 1).get("nickname"));
        return m;
    }

    private Map<String, Object> userInfo(long viewer, long uid) {
        Map<String, Object> member = member(viewer, uid, 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", uid);
        m.put("userName", member.get("nickname"));
        m.put("dataFunctionIds", member.get("dataFunctionIds"));
        Map<String, Object> l = locationOf(viewer, uid);
        if (l != null) m.put("locationTimestamp", l.get("locationTimestamp"));
        return m;
    }

    private Object friendHome(Call c) {
        long me = c.user().uid;
        List<Long> people = new ArrayList<>();
        people.add(me);
        people.addAll(follows.getOrDefault(me, new HashMap<>()).keySet());
        for (Map.Entry<Long, Map<Long, Follow>> e : follows.entrySet()) {
            Follow f = e.getValue().get(me);
            if (f != null && f.accepted && !people.contains(e.getKey())) people.add(e.getKey());
        }
        List<Object> infos = new ArrayList<>(), locs = new ArrayList<>();
        for (long uid : people) {
            infos.add(userInfo(me, uid));
            Map<String, Object> l = locationOf(me, uid);
            if (l != null) locs.add(l);
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("userInfos", infos);
        home.put("locationList", locs);
        return home;
    }

    /** userId "0" is oneself. */
    private Object friendDetail(Call c) {
        long me = c.user().uid;
        long uid = "0".equals(c.str("userId")) ? me : Long.parseLong(c.str("userId"));
        if (uid != me && follow(me, uid) == null && follow(uid, me) == null) throw new ApiError(2004, "not a friend");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("friendUserBasicData", userInfo(me, uid));
        m.put("userId", uid);
        m.put("locationVo", locationOf(me, uid));
        if (sees(me, uid, "1")) m.put("userRecentlyInfoVo", healthToday.get(uid));
        return m;
    }

    // ---- test hooks ----

    /** Today's health figures of a user (what the user's watch uploaded). */
    public void setHealthToday(long uid, Map<String, Object> figures) {
        healthToday.put(uid, figures);
    }

    public double[] friendLocation(long uid) {
        return locations.get(uid);
    }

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
