/*
 * Stand-in for the watch vendor's server-side storage: users, sessions, the watches that exist
 * (from watches.json) with their bindings, positions and settings, chat, uploaded files, SMS codes
 * and orders. Everything is kept in memory and is lost when the stand-in stops.
 */
package stubserver;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.AppService.obj;
import static stubserver.AppService.s;

/**
 * Store builds one Watch per entry of watches.json when it is constructed. Each watch gets a step
 * list dated one day apart, going back from now, and its position copied into its history. Its
 * health records and messages are stamped with ids from the shared nextId counter. Later calls
 * change this state in place: moveWatch overwrites position fields and appends a snapshot to
 * history, markPaid turns on the service of the watch its order names, and pushToWatchUsers hands
 * a message to Push for every bound member except one.
 */
class Store {
    final String baseUrl;
    final StubServer.Push push = new StubServer.Push();
    final Map<String, User> users = new HashMap<String, User>();
    final Map<String, String> sessions = new java.util.concurrent.ConcurrentHashMap<String, String>();
    final Map<String, Watch> watches = new LinkedHashMap<String, Watch>();
    final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
    final Map<String, String> captchas = Collections.synchronizedMap(new HashMap<String, String>());
    final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    /** order id -> IMEI it pays for; a paid order turns the watch's VoIP service on. */
    final Map<String, String> orders = Collections.synchronizedMap(new HashMap<String, String>());
    int seq = 1000;

    static class User {
        String phone, password, cc, clientsid = "";
        final JsonObject info = new JsonObject();
    }

    static class Watch {
        String imei, dtype, phone, ver, oname = "";
        boolean service;
        JsonArray wifi, calls, sms;
        JsonObject position;
        /** user phone -> binding {main, callname, cc}; the first binder is the admin (main "1"). */
        final Map<String, JsonObject> members = new LinkedHashMap<String, JsonObject>();
        final JsonObject settings = new JsonObject(), info = new JsonObject();
        final List<JsonObject> history = new ArrayList<JsonObject>(), phonebook = new ArrayList<JsonObject>(),
                circles = new ArrayList<JsonObject>(), steps = new ArrayList<JsonObject>(),
                health = new ArrayList<JsonObject>(), msgs = new ArrayList<JsonObject>(), chat = new ArrayList<JsonObject>();
    }

    /** Reads watches.json; the seeded steps, health values and messages are stamped from now back. */
    Store(int port) {
        baseUrl = "http://127.0.0.1:" + port + "/";
        JsonArray list = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/watches.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Watch w = new Watch();
            w.imei = s(o, "imei");
            w.dtype = s(o, "dtype");
            w.phone = s(o, "phone");
            w.ver = s(o, "ver");
            w.service = o.get("service").getAsBoolean();
            w.wifi = o.getAsJsonArray("wifi");
            w.calls = o.has("calls") ? o.getAsJsonArray("calls") : new JsonArray();
            w.sms = o.has("sms") ? o.getAsJsonArray("sms") : new JsonArray();
            w.position = o.getAsJsonObject("position");
            int n = 0;
            for (JsonElement st : o.getAsJsonArray("steps")) {
                w.steps.add(obj("stepdate", time(now - 86400000L * n++), "cnt", st.getAsString()));
            }
            AppService.copyAll(obj("imei", w.imei, "did", w.imei, "time", time(now),
                    "stepcnt", w.steps.isEmpty() ? "0" : s(w.steps.get(0), "cnt")), w.position);
            w.history.add(w.position.deepCopy());
            for (JsonElement h : o.getAsJsonArray("health")) {
                JsonObject v = h.getAsJsonObject();
                AppService.copyAll(obj("id", nextId(), "imei", w.imei, "owner", w.imei, "createby", w.imei, "createon", time(now)), v);
                w.health.add(v);
            }
            n = 0;
            for (JsonElement m : o.getAsJsonArray("msgs")) {
                JsonObject msg = m.getAsJsonObject();
                AppService.copyAll(obj("imei", w.imei, "msgid", nextId(), "msgdate", time(now - 60000L * ++n),
                        "positon", w.position.deepCopy()), msg);
                w.msgs.add(msg);
            }
            watches.put(w.imei, w);
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    /** Queues a push string to every user bound to the watch, except the one named. */
    synchronized void pushToWatchUsers(String imei, String message, String except) {
        Watch w = watches.get(imei);
        for (String user : w == null ? Collections.<String>emptySet() : w.members.keySet()) {
            if (!user.equals(except)) push.toUser(user, message);
        }
    }

    /** An envelope as the push host delivers it. */
    String envelope(String pushtype, String content) {
        return obj("pushtype", pushtype, "content", content, "msgid", nextId()).toString();
    }

    synchronized void markPaid(String oid) {
        paidOrders.add(oid);
        Watch w = watches.get(orders.get(oid));
        if (w != null) w.service = true;
    }

    /** Moves a watch as its own report would: x, y and the optional battery, ptype, location, ac. */
    synchronized boolean moveWatch(Map<String, String> q) {
        Watch w = watches.get(q.get("imei"));
        if (w == null) return false;
        for (String key : new String[]{"x", "y", "battery", "ptype", "location", "ac"}) {
            if (q.get(key) != null) w.position.addProperty(key, q.get(key));
        }
        w.position.addProperty("time", time(System.currentTimeMillis()));
        w.history.add(w.position.deepCopy());
        return true;
    }
}
