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
 * Stands in for the app's backend servers (account, user, device, system, members, health data,
 * tracking, error upload, app store, billing: orders stay unpaid unless test code sets them paid): one local HTTP server with its state in memory, answering in the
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

    /** A file the server does not hold: answered with HTTP 404. */
    static class NoFile extends ApiError {
        NoFile(String msg) {
            super(404, msg);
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
        int levelNum = 1;
        int membersType;
        long membersEndTime;
        transient int experience;
        transient int warningOpen;
        transient List<Map<String, Object>> contacts = new ArrayList<>();
        transient int guardCount;
        transient long signDay;
        transient List<Map<String, Object>> integralRecords = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<Long, List<Map<String, Object>>> devices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final Map<String, String> orderProducts = new ConcurrentHashMap<>();
    private final java.util.Set<String> consumed = ConcurrentHashMap.newKeySet();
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
        routes.put("user/grade", c -> grade(c.user()));
        routes.put("user/membersInfo", c -> c.user());
        routes.put("members/userInfo", c -> c.user());
        routes.put("user/integralRecords", this::integralRecords);
        routes.put("integral/agreement", c -> url() + "docs/integral_agreement.html");
        routes.put("integral/userInfo", c -> integralInfo(c.user()));
        routes.put("integral/list", c -> c.user().integralRecords);
        routes.put("integral/sign", this::integralSign);
        routes.put("warning/info", c -> warning(c.user()));
        routes.put("warning/open", c -> {
            c.user().warningOpen = 1;
            return "ok";
        });
        routes.put("warning/delete", c -> {
            c.user().warningOpen = 0;
            c.user().contacts.clear();
            return "ok";
        });
        routes.put("warning/addContact", this::addContact);
        routes.put("guard/totalCount", c -> {
            Map<String, Object> m = new HashMap<>();
            m.put("totalCount", c.user().guardCount);
            return m;
        });
        routes.put("guard/packages", c -> guardPackages());
        routes.put("system/regulations", c -> url() + "docs/regulations_" + c.str("type") + "_" + c.str("locale") + ".html");
        routes.put("system/downloadQrCode", c -> url() + "download?locale=" + c.str("locale"));
        routes.put("rtt/openapi/software/search", this::rttSearch);
        routes.put("dial/createOrder", this::createDialOrder);
        // No payment is taken here: the route only answers a line of text. Orders made by
        // createOrder and createDialOrder therefore stay false in orders, and payCall and
        // membersPayed refuse them with 3001 until setOrderPaid marks them.
        routes.put("pay", c -> "billing stand-in: order " + c.str("orderNo") + " stays unpaid");
        routes.put("dial/file", c -> dialFile(c.str("id")));
        routes.put("guard/payCall", this::payCall);
        routes.put("user/membersPayed", this::membersPayed);
        routes.put("event/upload", c -> {
            synchronized (events) {
                events.add(c.raw);
            }
            return "ok";
        });
        // Error reports are accepted and dropped: serve reads the body, but this route keeps it
        // nowhere, so nothing can be looked up afterwards.
        routes.put("error/post", c -> "ok");
        routes.put("dial/show", c -> dials());
        routes.put("dial/install", this::installDial);
        routes.put("dial/syncOrder", this::payCall);
        routes.put("headset/info", this::headsetInfo);
        routes.put("headset/ota", this::headsetOta);
        routes.put("headset/firmware", c -> {
            if (!firmware.containsKey(c.str("version"))) throw new NoFile("no such firmware");
            return firmware.get(c.str("version"));
        });
        courseRoutes();
        friendRoutes();
        routes.put("weather/all", this::weather);
        homeMineRoutes();
        routes.put("device/firmware", c -> {
            if (!watchFirmware.containsKey(c.str("version"))) throw new NoFile("no such firmware");
            return watchFirmware.get(c.str("version"));
        });
        routes.put("device/checkFirmware", c -> {
            if (c.str("bluetoothName").isEmpty()) throw new ApiError(400, "no watch model");
            // the app sends the watch's OTA number as text ("3"); the same number or a higher one is up to date: no offer
            if (Integer.parseInt(c.str("version")) >= Integer.parseInt(NEWEST_WATCH_FIRMWARE)) return null;
            Map<String, Object> m = new HashMap<>();
            m.put("version", NEWEST_WATCH_FIRMWARE);
            m.put("fileUrl", url() + "device/firmware?version=" + NEWEST_WATCH_FIRMWARE);
            return m;
        });
        routes.put("device/applicationMarket", c -> {
            if (c.str("bluetoothName").isEmpty()) throw new ApiError(400, "no watch model");
            for (Map<String, Object> app : marketApps) {
                if (app.containsKey("appId")) app.put("downloadUrl", url() + "device/appPackage?appId=" + app.get("appId"));
            }
            return marketApps;
        });
        routes.put("device/appPackage", c -> {
            for (Map<String, Object> app : marketApps) {
                if (c.str("appId").equals(app.get("appId"))) {
                    app.merge("downNum", 1, (a, b) -> (int) a + (int) b);
                    return firmwareFile(c.str("appId"), 3000);
                }
            }
            throw new NoFile("no such app");
        });
    }

    // ---- firmware ----
    /** Released watch firmware packages (DFU zips) by version, in the app's notation (the OTA number); each file is its bytes. */
    private static final String NEWEST_WATCH_FIRMWARE = "4";
    private final Map<String, byte[]> watchFirmware = Map.of(NEWEST_WATCH_FIRMWARE, firmwareFile(NEWEST_WATCH_FIRMWARE, 6000));
    /** The watch app market: ids 1-5 are built into the watch; the others are packages (downNum counts downloads). */
    private final List<Map<String, Object>> marketApps = new ArrayList<>();

    {
        String[] names = {"You and me", "Blood glucose", "Breathe", "Video control", "Weather", "Calculator", "Compass"};
        for (int id = 1; id <= names.length; id++) {
            Map<String, Object> app = new HashMap<>();
            app.put("id", id);
            app.put("applicationName", names[id - 1]);
            app.put("downNum", 0);
            if (id > 5) app.put("appId", "com.watch.app" + id);
            marketApps.add(app);
        }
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

    /**
     * Firmware and app packages here are filler bytes, each being the version's hash plus the
     * index cut to a byte, not a real package. Only their length, the size argument, carries
     * meaning; for example, fileSize in headsetOta is (3000 + 1023) / 1024 = 3 for version 1.0.1.
     */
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

    // ---- weather ----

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
        // This weather is not observed or forecast. lat and lng only pick the nearest of five
        // fixed cities by squared degree distance, and every figure comes from that city's row and
        // today's date. With no lat and lng (both 0), London wins, at about 2653 against
        // Shenzhen's 13518.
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
            m.put("fileUrl", url() + "dial/file?id=" + i);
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
        // The verification code is printed to standard output instead of being mailed to the
        // address, so tests read it back through lastCode or from the log.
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
        orderProducts.put(orderNo, c.str("guardProductId"));
        Map<String, Object> m = new HashMap<>();
        m.put("orderNo", orderNo);
        return m;
    }

    /** Confirms a paid order once: a guardian order adds its package's count to the user's. */
    private Object payCall(Call c) {
        Account a = c.user();
        String orderNo = c.str("orderNo");
        if (!Boolean.TRUE.equals(orders.get(orderNo))) throw new ApiError(3001, "order not paid");
        if (consumed.add(orderNo)) {
            String product = orderProducts.get(orderNo);
            if (product != null) a.guardCount += GUARD_PACKAGES[Integer.parseInt(product) - 1];
        }
        return "ok";
    }

    /** A paid membership order makes the user a member for a year more. */
    private Object membersPayed(Call c) {
        Account a = c.user();
        boolean fresh = !consumed.contains(c.str("orderNo"));
        payCall(c);
        if (fresh) {
            a.membersType = 1;
            a.membersEndTime = Math.max(a.membersEndTime, System.currentTimeMillis() / 1000) + 365L * 24 * 3600;
        }
        return a;
    }

    private Object createDialOrder(Call c) {
        c.user();
        int id = Integer.parseInt(c.str("dialId").isEmpty() ? "0" : c.str("dialId"));
        if (id < 1 || id > 4) throw new ApiError(400, "no such dial");
        String orderNo = "D" + System.nanoTime();
        orders.put(orderNo, false);
        Map<String, Object> m = new HashMap<>();
        m.put("orderNo", orderNo);
        m.put("payUrl", url() + "pay?orderNo=" + orderNo);
        return m;
    }

    /** Dials whose file test code deleted from the server. */
    private final java.util.Set<String> deletedDialFiles = ConcurrentHashMap.newKeySet();

    /** The dial's file: a small watch-face image of the dial's own bytes; only the catalogue's dials have one. */
    private Object dialFile(String id) {
        if (!id.matches("[1-4]") || deletedDialFiles.contains(id)) throw new NoFile("no file for dial " + id);
        // Like the firmware files, a dial file is 4096 pattern bytes built from the id's hash, not
        // a drawable watch-face image.
        byte[] b = new byte[4096];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + id.hashCode());
        return b;
    }

    // ---- membership, points, health warning, guardian, system ----

    private static final int[] LEVELS = {0, 100, 300, 600, 1000};
    /** Guardian packages: alert counts of products 1..3. */
    private static final int[] GUARD_PACKAGES = {10, 30, 100};
    private static final float[] GUARD_PRICES = {0.99f, 2.49f, 6.99f};
    private static final int TASK_POINTS = 10;

    /** The grade from the experience earned: level n once experience reaches LEVELS[n-1]. */
    private Object grade(Account a) {
        int level = 1;
        while (level < LEVELS.length && a.experience >= LEVELS[level]) level++;
        Map<String, Object> m = new HashMap<>();
        m.put("experienceNum", a.experience);
        m.put("levelNum", "V" + level);
        m.put("nowLevelNum", "V" + level);
        m.put("gradeNum", level);
        m.put("nextGradeName", level < LEVELS.length ? "V" + (level + 1) : "");
        m.put("nextInitialNum", level < LEVELS.length ? LEVELS[level] : LEVELS[LEVELS.length - 1]);
        m.put("needExperience", level < LEVELS.length ? LEVELS[level] - a.experience : 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < LEVELS.length; i++) {
            Map<String, Object> g = new HashMap<>();
            g.put("gradeId", i + 1);
            g.put("gradeNum", i + 1);
            g.put("levelNum", "V" + (i + 1));
            g.put("experienceNum", LEVELS[i]);
            g.put("isGot", a.experience >= LEVELS[i] ? 1 : 0);
            list.add(g);
        }
        m.put("list", list);
        return m;
    }

    private void addPoints(Account a, int points, String what) {
        a.integralScore += points;
        a.experience += points;
        a.levelNum = (int) ((Map<?, ?>) grade(a)).get("gradeNum");
        Map<String, Object> r = new HashMap<>();
        r.put("name", what);
        r.put("integral", points);
        r.put("time", System.currentTimeMillis() / 1000);
        a.integralRecords.add(r);
    }

    private static long today() {
        return System.currentTimeMillis() / 86_400_000L;
    }

    /** Each task earns its points once a day. */
    private Object integralRecords(Call c) {
        Account a = c.user();
        for (JsonElement e : JsonParser.parseString(c.raw).getAsJsonArray()) {
            String task = "task " + e.getAsJsonObject().get("taskId").getAsInt();
            boolean doneToday = false;
            for (Map<String, Object> r : a.integralRecords) {
                doneToday |= task.equals(r.get("name")) && (long) r.get("time") / 86400 == today();
            }
            if (!doneToday) addPoints(a, TASK_POINTS, task);
        }
        return integralInfo(a);
    }

    private Object integralInfo(Account a) {
        Map<String, Object> m = new HashMap<>();
        m.put("integralScore", a.integralScore);
        return m;
    }

    /** One sign-in a day; the n-th day in a row earns n points, at most 7. */
    private Object integralSign(Call c) {
        Account a = c.user();
        if (a.signDay == today()) throw new ApiError(4001, "already signed in today");
        a.signDay = today();
        int points = Math.max(1, Math.min(7, Integer.parseInt(c.str("sginCount").isEmpty() ? "1" : c.str("sginCount"))));
        addPoints(a, points, "sign in");
        return points;
    }

    private Object warning(Account a) {
        Map<String, Object> m = new HashMap<>();
        m.put("openState", a.warningOpen);
        m.put("contacts", a.contacts);
        return m;
    }

    private Object addContact(Call c) {
        Account a = c.user();
        if (a.warningOpen == 0) throw new ApiError(4002, "health warning is not open");
        if (c.str("contactNumber").isEmpty()) throw new ApiError(400, "no contact");
        Map<String, Object> m = new HashMap<>();
        m.put("contactNumber", c.str("contactNumber"));
        m.put("contactType", c.str("contactType"));
        a.contacts.add(m);
        return warning(a);
    }

    private Object guardPackages() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < GUARD_PACKAGES.length; i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", i + 1);
            m.put("guardCount", GUARD_PACKAGES[i]);
            m.put("price", GUARD_PRICES[i]);
            list.add(m);
        }
        return list;
    }

    /** The watch app store: signed requests only (SHA-1 of "appId|secret|pageName"), paged. */
    private Object rttSearch(Call c) {
        String expected;
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-1").digest(
                    (c.str("appId") + "|YOUR_APP_SECRET|" + c.str("pageName")).getBytes(StandardCharsets.UTF_8));
            expected = java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(d), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (!expected.equals(c.str("sign"))) throw new ApiError(403, "bad sign");
        String[] apps = {"Calculator", "Compass", "Stopwatch", "Flashlight"};
        int page = Integer.parseInt(c.str("pageNum")), size = Integer.parseInt(c.str("pageSize"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(apps.length, page * size); i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("appId", "rtt." + apps[i].toLowerCase());
            m.put("name", apps[i]);
            m.put("downloadUrl", url() + "rtt/file?app=" + apps[i].toLowerCase());
            list.add(m);
        }
        Map<String, Object> m = new HashMap<>();
        m.put("total", apps.length);
        m.put("list", list);
        return m;
    }

    // ---- friend ----
    // follows.get(a).get(b): a follows b, asking to see b's data (ids: "67" location, "1" health);
    // b accepts or rejects. notes: the name someone gave a friend. Locations per user; today's
    // health from what the user's app uploaded (health data, below).

    static class Follow {
        String ids;
        boolean accepted;
    }

    private final Map<Long, Map<Long, Follow>> follows = new HashMap<>();
    private final Map<String, String> notes = new HashMap<>();
    private final Map<Long, double[]> locations = new HashMap<>();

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
        if (found == null) return Map.of("status", 0); // no such user: a success that shares nothing, as the app reads it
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
        if (sees(me, uid, "1")) m.put("userRecentlyInfoVo", healthToday(uid));
        return m;
    }

    // ---- health data ----
    // The records each user's app uploaded (uid, dataType, mac, time in seconds, value, otherValue),
    // and the user's figures of today made from them.

    private final Map<Long, List<JsonObject>> health = new ConcurrentHashMap<>();
    /** The figure names of data types 10000 .. 10008 (10002 blood pressure; 10007 has none). */
    private static final String[] FIGURES = {"step", "heartbeat", "blutdruck", "oxygen", "glucose", "sleepTime", "stress", null, "breathe"};

    {
        routes.put("data/upload", c -> {
            List<JsonObject> mine = health.computeIfAbsent(c.user().uid, k -> new ArrayList<>());
            JsonParser.parseString(c.raw).getAsJsonArray().forEach(e -> mine.add(e.getAsJsonObject()));
            return "ok";
        });
    }

    /** Steps and sleep summed, the other readings' lowest and highest, the newest blood pressure; null without any. */
    private Map<String, Double> healthToday(long uid) {
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        Map<String, Double> m = new LinkedHashMap<>();
        for (JsonObject r : health.getOrDefault(uid, new ArrayList<>())) {
            int i = r.get("dataType").getAsInt() - 10000;
            if (r.get("time").getAsLong() < dayStart || i < 0 || i >= FIGURES.length || FIGURES[i] == null) continue;
            JsonObject v = r.getAsJsonObject("value");
            if (i == 2) {
                m.put("blutdruckSystolic", v.get("value_systolic").getAsDouble());
                m.put("blutdruckDiastolic", v.get("value_diastolic").getAsDouble());
            } else if (i == 0 || i == 5) {
                m.merge(FIGURES[i], v.get("value").getAsDouble(), Double::sum);
            } else {
                m.merge(FIGURES[i] + "Min", v.get("value").getAsDouble(), Math::min);
                m.merge(FIGURES[i] + "Max", v.get("value").getAsDouble(), Math::max);
            }
        }
        return m.isEmpty() ? null : m;
    }

    /** The records the user's app uploaded. */
    public synchronized List<JsonObject> healthData(long uid) {
        return new ArrayList<>(health.getOrDefault(uid, new ArrayList<>()));
    }

    // ---- home and mine ----
    // The home menu and the articles are the server's settings (by platform, by advType); the
    // warning rules are the normal ranges of heart rate (10001) and blood oxygen (10003); medals
    // are the grades reached; each user's daily steps are kept as saved.

    private final List<Map<String, Object>> menu = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> articles = new ConcurrentHashMap<>();
    private final Map<Long, Map<Integer, Integer>> steps = new ConcurrentHashMap<>();

    {
        String[][] entries = {{"Friends", "0", "1"}, {"Health warning", "0", "13"}, {"Sport", "0", "14"},
                {"Health report", "0", "28"}, {"Help", "help/index.html", "99"}};
        for (int i = 0; i < entries.length; i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", String.valueOf(i + 1));
            m.put("menuName", entries[i][0]);
            m.put("jumpType", entries[i][1]);
            m.put("jumpParam", entries[i][2]);
            m.put("sort", String.valueOf(i));
            menu.add(m);
        }
        List<Map<String, Object>> valid = new ArrayList<>();
        for (String title : new String[]{"Why active minutes count", "Walking after meals"}) {
            Map<String, Object> m = new HashMap<>();
            m.put("infoTitle", title);
            m.put("infoImg", "");
            valid.add(m);
        }
        articles.put("17", valid);
    }

    private void homeMineRoutes() {
        routes.put("menu/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : menu) {
                Map<String, Object> e = new HashMap<>(m);
                if (!"0".equals(e.get("jumpType"))) e.put("jumpType", url() + e.get("jumpType"));
                list.add(e);
            }
            return "2".equals(c.str("platform")) ? list : new ArrayList<>();
        });
        routes.put("info/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : articles.getOrDefault(c.str("advType"), new ArrayList<>())) {
                Map<String, Object> e = new HashMap<>(m);
                e.put("infoUrl", url() + "docs/article_" + c.str("advType") + "_" + list.size() + "_" + c.str("locale") + ".html");
                list.add(e);
            }
            return list;
        });
        routes.put("step/save", c -> {
            if (c.user().uid != Long.parseLong(c.str("userId"))) throw new ApiError(403, "not your steps");
            steps.computeIfAbsent(c.user().uid, k -> new ConcurrentHashMap<>()).put(Integer.parseInt(c.str("dayNo")), Integer.parseInt(c.str("stepNum")));
            return "ok";
        });
        routes.put("warning/rule", c -> {
            List<Map<String, Object>> rules = new ArrayList<>();
            int[][] ranges = {{10001, 40, 150}, {10003, 90, 100}};
            for (int[] r : ranges) {
                Map<String, Object> m = new HashMap<>();
                m.put("dataType", r[0]);
                m.put("minValue", r[1]);
                m.put("maxValue", r[2]);
                rules.add(m);
            }
            return rules;
        });
        routes.put("user/medal/mine", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= LEVELS.length; i++) {
                Map<String, Object> m = new HashMap<>();
                m.put("medalId", String.valueOf(i));
                m.put("medalName", "V" + i);
                m.put("medalImage", url() + "medal/" + i + ".png");
                m.put("isObtain", c.user().levelNum >= i);
                list.add(m);
            }
            Map<String, Object> m = new HashMap<>();
            m.put("list", list);
            return m;
        });
    }

    /** The steps the user saved for a day (yyyyMMdd), or null. */
    public Integer savedSteps(long uid, int day) {
        return steps.getOrDefault(uid, new HashMap<>()).get(day);
    }

    // ---- test hooks ----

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

    public void deleteDialFile(int id) {
        deletedDialFiles.add(String.valueOf(id));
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
                if (e instanceof NoFile) status = 404;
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
