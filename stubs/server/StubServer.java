package com.tormeria.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.video.VideoSite;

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
        routes.put("headset/info", this::headsetInfo);
        routes.put("headset/ota", this::headsetOta);
        routes.put("headset/firmware", c -> {
            if (!firmware.containsKey(c.str("version"))) throw new ApiError(404, "no such firmware");
            return firmware.get(c.str("version"));
        });
        courseRoutes();
    }

    // ---- headset ----
    /** Released headset firmware by version, oldest first; each file is its bytes. */
    private final Map<String, byte[]> firmware = new LinkedHashMap<>();
    /** Firmware version of each headset the server knows, by MAC. */
    private final Map<String, String> headsetVersions = new ConcurrentHashMap<>();

    {
        firmware.put("1.0.0", firmwareFile("1.0.0", 2048));
        firmware.put("1.0.1", firmwareFile("1.0.1", 3000));
    }

    private static byte[] firmwareFile(String version, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (version.hashCode() + i);
        return b;
    }

    private String latestFirmware() {
        String latest = null;
        for (String v : firmware.keySet()) latest = v;
        return latest;
    }

    /** A headset seen for the first time is recorded with the first firmware release. */
    private Object headsetInfo(Call c) {
        String mac = c.str("mac");
        if (mac.isEmpty()) throw new ApiError(400, "no headset");
        headsetVersions.putIfAbsent(mac, firmware.keySet().iterator().next());
        Map<String, Object> m = new HashMap<>();
        m.put("mac", mac);
        m.put("name", c.str("name"));
        m.put("boxImg", url() + "headset/box.png");
        m.put("entiretyImg", url() + "headset/entirety.png");
        return m;
    }

    private Object headsetOta(Call c) {
        String current = headsetVersions.get(c.str("mac"));
        if (current == null) throw new ApiError(404, "unknown headset");
        String latest = latestFirmware();
        Map<String, Object> m = new HashMap<>();
        m.put("currentVersion", current);
        m.put("hasNewVersion", !latest.equals(current));
        if (!latest.equals(current)) {
            m.put("nextVersion", latest);
            m.put("noteMsg", "Keep the headset in its case while updating");
            m.put("updateMsg", "Steadier connection");
            m.put("fileSize", (firmware.get(latest).length + 1023) / 1024);
            m.put("releaseTime", 1700000000L);
            m.put("fileUrl", url() + "headset/firmware?version=" + latest);
        }
        return m;
    }

    /** Test hook: the headset now runs this firmware (as after an update). */
    public void setHeadsetVersion(String mac, String version) {
        headsetVersions.put(mac, version);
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

    // ---- course ----
    // Course types with courses and their actions, the ad banners of a slot, one weekly plan per
    // user, the trainings saved (sport/movement/{type}/{time}) and the share count of each course.

    private static final String[] COURSE_TYPES = {"Fat burning", "Strength", "Stretching"};
    private final Map<Integer, Integer> courseShares = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Object>> plans = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> movements = new ConcurrentHashMap<>();
    private int nextPlanId = 1;

    private void courseRoutes() {
        routes.put("course/types", c -> courseTypes(false));
        routes.put("course/all", c -> courseTypes(true));
        routes.put("course/list", c -> coursesOfType(Integer.parseInt(c.str("typeId"))));
        routes.put("course/detail", c -> courseDetail(Integer.parseInt(c.str("id"))));
        routes.put("course/increaseShare", c -> {
            int id = Integer.parseInt(c.str("id"));
            courseDetail(id);
            return courseShares.merge(id, 1, Integer::sum);
        });
        routes.put("course/shareImages", c -> {
            Map<String, Object> m = new HashMap<>();
            List<String> big = new ArrayList<>(), small = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                big.add(url() + "course/img/" + c.str("key") + "_" + i + ".png");
                small.add(url() + "course/img/" + c.str("key") + "_" + i + "_s.png");
            }
            m.put("bigImg", big);
            m.put("smallImg", small);
            return m;
        });
        routes.put("adv/banner", c -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            if ("17".equals(c.str("advType"))) {
                ads.add(ad(1, ""));
                ads.add(ad(0, url() + "course/page/tips.html"));
            }
            return ads;
        });
        routes.put("plan/add", c -> {
            if (plans.containsKey(c.user().uid)) throw new ApiError(400, "plan exists");
            Map<String, Object> plan = planOf(c, nextPlanId++);
            plans.put(c.user().uid, plan);
            return "ok";
        });
        routes.put("plan/update", c -> {
            Map<String, Object> old = plans.get(c.user().uid);
            if (old == null) throw new ApiError(404, "no plan");
            plans.put(c.user().uid, planOf(c, (Integer) old.get("id")));
            return "ok";
        });
        routes.put("plan/info", c -> plans.get(c.user().uid));
        routes.put("plan/detailList", this::planDetails);
        routes.put("plan/weekInfo", this::weekPlanInfo);
        routes.put("sport/movement/", c -> {
            if (c.body.get("courseId") == null) throw new ApiError(400, "no training");
            movements.computeIfAbsent(c.user().uid, k -> new ArrayList<>()).add(c.body);
            return "ok";
        });
    }

    private static Map<String, Object> ad(int jumpType, String url) {
        Map<String, Object> m = new HashMap<>();
        m.put("img", "");
        m.put("jumpType", jumpType);
        m.put("url", url);
        m.put("platform", "android");
        m.put("status", 1);
        return m;
    }

    private Map<String, Object> planOf(Call c, int id) {
        List<Integer> days = new ArrayList<>();
        for (JsonElement e : c.body.getAsJsonArray("weekDays")) {
            int d = e.getAsInt();
            if (d < 1 || d > 7) throw new ApiError(400, "bad week day");
            if (!days.contains(d)) days.add(d);
        }
        if (days.isEmpty()) throw new ApiError(400, "no days");
        days.sort(null);
        Map<String, Object> plan = new HashMap<>();
        plan.put("id", id);
        plan.put("weekDays", days);
        plan.put("remindTime", c.str("remindTime"));
        return plan;
    }

    /** Course ids run 1..6: two per type; course id's type is (id + 1) / 2. */
    private List<Map<String, Object>> courseTypes(boolean withCourses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int t = 1; t <= COURSE_TYPES.length; t++) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", t);
            m.put("name", COURSE_TYPES[t - 1]);
            if (withCourses) m.put("courseList", coursesOfType(t));
            list.add(m);
        }
        return list;
    }

    private List<Map<String, Object>> coursesOfType(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id = 1; id <= COURSE_TYPES.length * 2; id++) {
            if ((id + 1) / 2 != type) continue;
            Map<String, Object> d = courseDetail(id);
            Map<String, Object> m = new HashMap<>();
            for (String k : new String[]{"id", "name", "kcal", "min"}) m.put(k, d.get(k));
            m.put("type", type);
            m.put("img", url() + "course/img/course_" + id + ".png");
            list.add(m);
        }
        return list;
    }

    /** Course id: three actions of 20 s + 10 s per id, 10 s rest after each, 5 kcal per id and action. */
    private Map<String, Object> courseDetail(int id) {
        if (id < 1 || id > COURSE_TYPES.length * 2) throw new ApiError(404, "no such course");
        int type = (id + 1) / 2;
        List<Map<String, Object>> actions = new ArrayList<>();
        int seconds = 0;
        for (int a = 1; a <= 3; a++) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", id * 10 + a);
            m.put("name", COURSE_TYPES[type - 1] + " move " + a);
            m.put("video", url() + "course/video/" + (id * 10 + a) + ".mp4");
            m.put("videoStartTime", 0);
            m.put("videoDuration", 20 + 10 * id);
            m.put("restTime", 10);
            actions.add(m);
            seconds += 20 + 10 * id + 10;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("name", COURSE_TYPES[type - 1] + " " + (id % 2 == 1 ? "basics" : "plus"));
        m.put("courseType", type);
        m.put("kcal", 15 * id);
        m.put("min", (seconds + 59) / 60);
        m.put("grade", id % 2 == 1 ? 1 : 2);
        m.put("shareNum", courseShares.getOrDefault(id, 0));
        m.put("shareImg", "type" + type);
        m.put("courseActionVOList", actions);
        return m;
    }

    /** The week day (1 = Monday) of a training in this week, or 0 when it is from another week. */
    private static int dayThisWeek(JsonObject movement) {
        java.time.LocalDate day = java.time.Instant.ofEpochSecond(movement.get("endTime").getAsLong())
                .atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        return day.isBefore(monday) || day.isAfter(monday.plusDays(6)) ? 0 : day.getDayOfWeek().getValue();
    }

    /** The plan's days, each with a course (in turn) and whether a training was saved that day this week. */
    private Object planDetails(Call c) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> plan = plans.get(c.user().uid);
        if (plan == null) return out;
        List<Integer> trained = new ArrayList<>();
        for (JsonObject m : movements.getOrDefault(c.user().uid, new ArrayList<>())) trained.add(dayThisWeek(m));
        List<Map<String, Object>> items = new ArrayList<>();
        int i = 0;
        for (Object d : (List<?>) plan.get("weekDays")) {
            int courseId = i++ % (COURSE_TYPES.length * 2) + 1;
            Map<String, Object> item = new HashMap<>();
            item.put("week", d);
            item.put("courseId", courseId);
            item.put("courseName", courseDetail(courseId).get("name"));
            item.put("finish", trained.contains(d));
            items.add(item);
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("exercisePlanWeekDetailsVOList", items);
        detail.put("remindTime", plan.get("remindTime"));
        out.add(detail);
        return out;
    }

    /** This week: the plan's days, the plan days with a saved training, and the kcal of all trainings. */
    private Object weekPlanInfo(Call c) {
        Map<String, Object> plan = plans.get(c.user().uid);
        List<?> days = plan == null ? new ArrayList<>() : (List<?>) plan.get("weekDays");
        List<Integer> finished = new ArrayList<>();
        double kcal = 0;
        for (JsonObject m : movements.getOrDefault(c.user().uid, new ArrayList<>())) {
            int d = dayThisWeek(m);
            if (d == 0) continue;
            kcal += m.get("kcal").getAsDouble();
            if (days.contains(d) && !finished.contains(d)) finished.add(d);
        }
        Map<String, Object> m = new HashMap<>();
        m.put("planDays", days.size());
        m.put("finishDays", finished.size());
        m.put("weekKcal", kcal);
        return m;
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

    /** The trainings the user saved (the app's movement beans as sent). */
    public List<JsonObject> movements(long uid) {
        return movements.getOrDefault(uid, new ArrayList<>());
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
        server.createContext(VideoSite.PREFIX, new VideoSite());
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
            // a key ending in "/" takes the path parameters after it
            if (path.endsWith("/" + e.getKey()) || (e.getKey().endsWith("/") && path.contains("/" + e.getKey()))) handler = e.getValue();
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
        Object data = envelope.get("data");
        byte[] out = data instanceof byte[] ? (byte[]) data // a file: its bytes as they are
                : gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", data instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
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
