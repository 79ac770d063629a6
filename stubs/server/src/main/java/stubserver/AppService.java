/*
 * Stand-in for the watch vendor's app server methods: POST /appservice {"m": ..., "sid": ...},
 * POST /updatefile and the pay order, answering in the shapes the SDK's handlers parse (the table
 * at the top of ApiClient). The watch side is played from the data the app sent and watches.json:
 * commands get the feedback a watch sends back through push, and nothing moves unless told.
 */
package stubserver;

import com.google.gson.*;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.security.*;
import java.util.*;
import java.util.List;

class AppService {
    static final String[] SETTINGS = {"alarmtime", "caretime", "classtime", "defenseswitch", "falldownswitch",
            "filterswitch", "openclosetime", "rateswitch", "stepswitch"};
    static final String[] INFO = {"family", "height", "weight", "gender", "age", "stride", "headimgurl"};
    final Store store;
    final SecureRandom random = new SecureRandom();

    AppService(Store store) {
        this.store = store;
    }

    /** A failure the app shows through ErrorMessages. */
    static class Fail extends Exception {
        Fail(String reason) {
            super(reason);
        }
    }

    JsonObject call(JsonObject req) {
        JsonObject out = new JsonObject();
        try {
            synchronized (store) {
                handle(s(req, "m"), req, out);
            }
            out.addProperty("result", "0");
            return out;
        } catch (Fail f) {
            return obj("result", "1", "reason", f.getMessage());
        }
    }

    void handle(String m, JsonObject r, JsonObject out) throws Fail {
        // calls made while logged out
        if (m.equals("login")) {
            Store.User u = store.users.get(s(r, "phone"));
            if (u == null) throw new Fail("user not exists");
            if (!u.password.equals(s(r, "password"))) throw new Fail("user or password wrong");
            String clientsid = s(r, "clientsid");
            if (!u.clientsid.isEmpty() && !u.clientsid.equals(clientsid)) {
                // the push ids bound so far belong to the other client, which is told to log out
                store.push.toUser(u.phone, "deviceLogin:" + System.currentTimeMillis() + ";" + clientsid);
            }
            u.clientsid = clientsid;
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            store.sessions.put(token, u.phone);
            copyAll(obj("token", token, "locurl", store.baseUrl), out);
            return;
        } else if (m.equals("register")) {
            String phone = s(r, "phone");
            if (phone.isEmpty()) throw new Fail("phone number error");
            if (store.users.containsKey(phone)) throw new Fail("user exists");
            if (!s(r, "code").isEmpty() && !s(r, "code").equals(store.smsCodes.get(phone))) throw new Fail("smscode not match");
            Store.User u = new Store.User();
            u.phone = phone;
            u.password = s(r, "password");
            u.cc = s(r, "cc");
            store.users.put(phone, u);
            return;
        } else if (m.equals("getimagecaptcha")) {
            String code = Integer.toString(1000 + random.nextInt(9000));
            String id = store.nextId();
            store.captchas.put(id, code);
            copyAll(obj("id", id, "image", captchaPng(code)), out);
            return;
        } else if (m.equals("sendsms")) {
            String captcha = store.captchas.remove(s(r, "captchaid"));
            if (captcha == null || !captcha.equalsIgnoreCase(s(r, "captcha"))) throw new Fail("captcha");
            if (s(r, "type").equals("resetpwd") && !store.users.containsKey(s(r, "phone"))) throw new Fail("user not exists");
            store.smsCodes.put(s(r, "phone"), Integer.toString(100000 + random.nextInt(900000)));
            return;
        } else if (m.equals("resetpwd")) {
            Store.User u = store.users.get(s(r, "phone"));
            if (u == null) throw new Fail("user not exists");
            if (store.smsCodes.remove(u.phone) == null) throw new Fail("smscode not match");
            if (!s(r, "newpwd").equals(s(r, "confirmpwd"))) throw new Fail("password not match");
            u.password = s(r, "newpwd");
            return;
        } else if (m.equals("resetpwdbyemail")) {
            throw new Fail("email not match"); // no account here has an email address
        } else if (m.equals("pushbinduser")) {
            store.push.bind(s(r, "pushid"), s(r, "user"), s(r, "oldpushid"));
            return;
        }

        String phone = store.sessions.get(s(r, "sid"));
        if (phone == null) throw new Fail("session expired, please login");
        Store.User user = store.users.get(phone);
        String imei = m.equals("immsgsubmit") ? s(r, "receiver") : s(r, "imei");
        List<Store.Watch> mine = new ArrayList<Store.Watch>();
        for (Store.Watch w : store.watches.values()) {
            if (w.members.containsKey(phone)) mine.add(w);
        }

        if (m.equals("changepwd")) {
            if (!user.password.equals(s(r, "oldpwd"))) throw new Fail("user or password wrong");
            user.password = s(r, "newpwd");
        } else if (m.equals("reload")) {
            JsonArray list = new JsonArray();
            list.add(obj("main", "", "oname", user.info.has("family") ? s(user.info, "family") : phone, "imei", phone,
                    "phone", phone, "cc", user.cc, "headimgurl", s(user.info, "headimgurl"), "defaultimg", ""));
            for (Store.Watch w : mine) list.add(contact(w, phone));
            out.addProperty("sid", s(r, "sid"));
            out.add("objectlist", list);
        } else if (m.equals("fcmbind") || m.equals("getwttoken") || m.equals("reportlocation")) {
            // nothing kept: no other push service, no token to give, and no reader of the phone's place
        } else if (m.equals("bind")) {
            Store.Watch w = watch(imei);
            if (w.members.containsKey(phone)) throw new Fail("already bind");
            w.members.put(phone, obj("main", w.members.isEmpty() ? "1" : "0", "callname", s(r, "relationship"), "cc", user.cc));
            if (w.oname.isEmpty()) w.oname = s(r, "family");
        } else if (m.equals("checkimei")) {
            Store.Watch w = watch(imei);
            copyAll(obj("callname", s(w.members.get(phone), "callname"), "dtype", w.dtype, "oname", w.oname), out);
        } else if (m.equals("querymsg") && imei.isEmpty()) {
            out.add("msglist", messages(mine, r));
        } else if (m.equals("immsgconfirm")) {
            JsonElement ids = r.get("ids");
            for (Store.Watch w : mine) {
                for (JsonObject c : w.chat) {
                    if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(new JsonPrimitive(s(c, "id")))) {
                        c.getAsJsonArray("confirmed").add(phone);
                    }
                }
            }
        } else if (m.equals("setobjectinfo") && imei.equals(phone)) {
            copyGiven(r, user.info, INFO);
        } else {
            Store.Watch w = watch(imei);
            JsonObject me = w.members.get(phone);
            if (me == null) throw new Fail("not bind");
            watchCall(m, r, out, phone, w, me);
        }
    }

    void watchCall(String m, JsonObject r, JsonObject out, String phone, Store.Watch w, JsonObject me) throws Fail {
        String now = Store.time(System.currentTimeMillis());
        if (m.equals("delete")) {
            w.members.remove(phone);
        } else if (m.equals("changeadmin")) {
            if (!s(me, "main").equals("1")) throw new Fail("illegal access");
            JsonObject other = w.members.get(s(r, "phone"));
            if (other == null) throw new Fail("not bind");
            me.addProperty("main", "0");
            other.addProperty("main", "1");
        } else if (m.equals("setobjectinfo")) {
            copyGiven(r, w.info, INFO);
            if (!s(r, "family").isEmpty()) w.oname = s(r, "family");
        } else if (m.equals("setobjectname")) {
            w.oname = s(r, "oname");
        } else if (m.equals("setparam")) {
            // only the settings are kept; "ctrl" and "photo" are one-off actions of the watch
            for (String key : SETTINGS) {
                if (key.equals(s(r, "cmd"))) w.settings.addProperty(key, s(r, "value"));
            }
        } else if (m.equals("querydevicesetting")) {
            JsonObject set = new JsonObject();
            for (String key : SETTINGS) set.addProperty(key, s(w.settings, key));
            out.add("devicesetting", list(Collections.singletonList(set)));
        } else if (m.equals("querydeviceinfo")) {
            out.add("deviceinfo", list(Collections.singletonList(obj("imei", w.imei, "birthday", s(w.info, "age"),
                    "birthdaytype", "", "sex", s(w.info, "gender"), "pictureid", "", "picturechange", ""))));
        } else if (m.equals("queryhealthvalue")) {
            out.add("health", list(w.health));
        } else if (m.equals("queryphonebook")) {
            JsonArray book = new JsonArray();
            for (Map.Entry<String, JsonObject> e : w.members.entrySet()) {
                JsonObject b = entry(w, e.getKey(), s(e.getValue(), "callname"), "1");
                copy(e.getValue(), b, "main", "cc");
                b.addProperty("headimgurl", s(store.users.get(e.getKey()).info, "headimgurl"));
                book.add(b);
            }
            for (JsonObject b : w.phonebook) book.add(b);
            out.add("phonebook", book);
        } else if (m.equals("editphonebook")) {
            String old = s(r, "oldphone");
            if (w.members.containsKey(old)) {
                w.members.get(old).addProperty("callname", s(r, "name"));
                return;
            }
            JsonObject found = find(w.phonebook, "phone", old.isEmpty() ? s(r, "phone") : old);
            if (old.isEmpty() && (found != null || w.members.containsKey(s(r, "phone")))) {
                throw new Fail("phonebook can't duplicate");
            }
            JsonObject b = entry(w, s(r, "phone"), s(r, "name"), "0");
            copy(r, b, "cc", "shortphone", "defaultimg");
            if (found != null) w.phonebook.set(w.phonebook.indexOf(found), b);
            else w.phonebook.add(b);
        } else if (m.equals("deletephonebook")) {
            JsonObject found = find(w.phonebook, "phone", s(r, "phone"));
            if (found != null) {
                w.phonebook.remove(found);
            } else if (w.members.containsKey(s(r, "phone"))) {
                if (!s(me, "main").equals("1")) throw new Fail("illegal access");
                w.members.remove(s(r, "phone"));
            } else {
                throw new Fail("phone number error");
            }
        } else if (m.equals("querycircle")) {
            out.add("circle", list(w.circles));
        } else if (m.equals("editcircle")) {
            JsonObject old = find(w.circles, "id", s(r, "id"));
            JsonObject c = obj("id", old == null ? store.nextId() : s(r, "id"), "name", s(r, "name"),
                    "radius", s(r, "radius"), "x", s(r, "lng"), "y", s(r, "lat"), "address", s(r, "address"));
            if (old != null) w.circles.set(w.circles.indexOf(old), c);
            else w.circles.add(c);
        } else if (m.equals("deletecircle")) {
            JsonObject old = find(w.circles, "id", s(r, "id"));
            if (old == null) throw new Fail("database excute failed");
            w.circles.remove(old);
        } else if (m.equals("requirelocation")) {
            locationReport(w);
        } else if (m.equals("queryhispos")) {
            JsonArray list = new JsonArray();
            for (JsonObject p : w.history) {
                JsonObject o = new JsonObject();
                copy(p, o, "time", "x", "y", "ptype", "battery");
                if (inRange(s(p, "time"), r)) list.add(o);
            }
            out.add("postionlist", list);
        } else if (m.equals("querystep")) {
            JsonArray list = new JsonArray();
            for (JsonObject st : w.steps) {
                if (inRange(s(st, "stepdate"), r)) list.add(st);
            }
            out.add("steplist", list);
        } else if (m.equals("querymsg")) {
            out.add("msglist", messages(Collections.singletonList(w), r));
        } else if (m.equals("loaddevicedata")) {
            // type "1" is the watch's call log, "2" its SMS log; each entry's content is JSON text
            JsonArray data = new JsonArray();
            for (JsonElement e : s(r, "type").equals("1") ? w.calls : w.sms) data.add(obj("content", e.toString()));
            out.add("data", data);
        } else if (m.equals("immsgquery")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : w.chat) {
                if (!phone.equals(s(c, "from")) && !c.getAsJsonArray("confirmed").contains(new JsonPrimitive(phone))) {
                    list.add(obj("msgtype", s(c, "msgtype"), "content", s(c, "content")));
                }
            }
            out.add("msgarray", list);
            out.addProperty("utctime", now);
        } else if (m.equals("immsgsubmit")) {
            JsonObject msg;
            try {
                msg = JsonParser.parseString(s(r, "content")).getAsJsonObject();
            } catch (Exception e) {
                throw new Fail("invalid format");
            }
            String id = store.nextId();
            msg.addProperty("msgid", id);
            JsonObject c = obj("id", id, "from", phone, "msgtype", s(msg, "msgtype"), "content", msg.toString());
            c.add("confirmed", new JsonArray());
            w.chat.add(c);
            // the other members of this watch's family get it through push
            store.pushToWatchUsers(w.imei, obj("pushtype", "message", "content", msg.toString(), "msgid", id).toString(), phone);
            out.addProperty("utctime", now);
        } else if (m.equals("sendimmsg")) {
            // delivered to the watch, which keeps no state here
        } else if (m.equals("senddatatowatch")) {
            toWatch(w, phone, s(r, "sid"), s(r, "data"));
        } else if (m.equals("queryservice")) {
            out.addProperty("enable", w.service ? "1" : "0");
        } else if (m.equals("getvoipkey")) {
            out.addProperty("channelKey", md5(w.imei + s(r, "channelname") + random.nextLong()));
        } else if (m.equals("getpayinfo")) {
            copyAll(payOrder(w.imei), out);
        } else {
            throw new Fail("illegal access");
        }
    }

    /** What a watch does with the envelope the app sends it; its feedback returns through push. */
    void toWatch(Store.Watch w, String phone, String sid, String data) throws Fail {
        JsonObject env;
        JsonObject content;
        try {
            env = JsonParser.parseString(data).getAsJsonObject();
            content = JsonParser.parseString(s(env, "content")).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail("invalid format");
        }
        String type = s(env, "pushtype");
        if (type.equals("message")) {
            // a call invite: the other family members see it as the watch would
            if (!env.has("msgid")) env.addProperty("msgid", store.nextId());
            store.pushToWatchUsers(w.imei, env.toString(), phone);
            return;
        } else if (type.equals("feedback")) {
            return; // e.g. "busy" for a call from the watch: nothing to pass on
        } else if (!type.equals("command")) {
            throw new Fail("invalid format");
        }
        // the hash proves the session's own user (the phone in the command may be the watch's)
        if (content.has("hash") && !s(content, "hash").equals(md5(phone + sid))) {
            throw new Fail("hash not match");
        }
        String cmd = s(content, "cmd");
        String msg = "";
        if (cmd.equals("requirelocation")) {
            locationReport(w);
            return;
        } else if (cmd.equals("recordvoice")) {
            return; // the watch would answer with a voice chat message of its own
        } else if (cmd.equals("caretime")) {
            cmd = "setcaretime;0;" + w.imei;
        } else if (cmd.equals("listen")) {
            cmd = "getlisten;0;" + w.imei;
        } else if (cmd.equals("syncwifi")) {
            JsonElement args = content.get("content");
            String ssid = args != null && args.isJsonObject() ? s(args.getAsJsonObject(), "ssid") : "";
            JsonObject found = null;
            for (JsonElement e : w.wifi) {
                e.getAsJsonObject().addProperty("isconnected", 0);
                if (ssid.equals(s(e.getAsJsonObject(), "ssid"))) found = e.getAsJsonObject();
            }
            if (found == null) {
                found = obj("ssid", ssid, "level", 3);
                w.wifi.add(found);
            }
            found.addProperty("isconnected", 1);
        } else if (cmd.equals("getwifi")) {
            msg = w.wifi.toString();
        }
        JsonObject fb = obj("cmd", cmd, "status", "0", "msg", msg, "sender", w.imei, "receiver", phone, "extr", "",
                "time", String.valueOf(System.currentTimeMillis()));
        store.push.toUser(phone, store.envelope("feedback", fb.toString()));
    }

    /** The watch reports where it is (the place it was last told), and the family is told to reload. */
    void locationReport(Store.Watch w) {
        JsonObject cmd = obj("cmd", "updatelocation", "time", String.valueOf(System.currentTimeMillis()));
        store.pushToWatchUsers(w.imei, store.envelope("command", cmd.toString()), null);
    }

    /** The watches' alarm and position messages within start..end, newest first. */
    static JsonArray messages(List<Store.Watch> watches, JsonObject r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Store.Watch w : watches) {
            for (JsonObject msg : w.msgs) {
                if (inRange(s(msg, "msgdate"), r)) found.add(msg);
            }
        }
        found.sort((a, b) -> s(b, "msgdate").compareTo(s(a, "msgdate")));
        return list(found);
    }

    JsonObject contact(Store.Watch w, String phone) {
        JsonObject me = w.members.get(phone);
        return obj("main", s(me, "main"), "oname", w.oname, "imei", w.imei, "phone", w.phone,
                "ccnt", String.valueOf(w.members.size()), "headimgurl", s(w.info, "headimgurl"), "picturechange", "0",
                "photochange", "0", "feature", 0, "cc", s(me, "cc"), "dtype", w.dtype, "ver", w.ver, "appver", "",
                "exp", "", "isexp", w.service ? "0" : "1", "defaultimg", "", "position", w.position.deepCopy());
    }

    static JsonObject entry(Store.Watch w, String phone, String callname, String apptype) {
        return obj("apptype", apptype, "babyname", w.oname, "callname", callname, "cc", "", "did", w.imei, "main", "0",
                "phone", phone, "shortphone", "", "headimgurl", "", "defaultimg", "", "userimg", "", "imei", w.imei);
    }

    /** POST /updatefile {"m":"updatefile", sid, type, name, content (Base64)}. */
    JsonObject updateFile(byte[] body) {
        try {
            JsonObject r = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
            if (!store.sessions.containsKey(s(r, "sid"))) return obj("result", "1", "reason", "session expired, please login");
            byte[] data = Base64.getDecoder().decode(s(r, "content"));
            String key = store.nextId() + "_" + s(r, "name").replaceAll("[^A-Za-z0-9._-]", "_");
            store.files.put(key, data);
            return obj("result", "0", "fileurl", store.baseUrl + "files/" + key, "utctime", Store.time(System.currentTimeMillis()));
        } catch (Exception e) {
            return obj("result", "1", "reason", "invalid format");
        }
    }

    /** POST /pay.php (form sid, imei, ptype): an order that stays unpaid until /debug/paid. */
    JsonObject payOrder(Map<String, String> form) {
        synchronized (store) {
            return !store.sessions.containsKey(form.get("sid")) ? obj("err", "session expired, please login")
                    : !store.watches.containsKey(form.get("imei")) ? obj("err", "imei not exists") : payOrder(form.get("imei"));
        }
    }

    JsonObject payOrder(String imei) {
        String oid = "oid" + store.nextId();
        store.orders.put(oid, imei);
        return obj("appid", "stubappid", "partnerid", "stubpartner", "prepayid", "prepay" + oid,
                "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", md5(oid).toUpperCase(), "orderid", oid, "err", "");
    }

    /** A small PNG with the code drawn on it, Base64. */
    String captchaPng(String code) throws Fail {
        BufferedImage img = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 250));
        g.fillRect(0, 0, 96, 36);
        g.setColor(new Color(30, 40, 110));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(code, 14, 27);
        for (int i = 0; i < 5; i++) g.drawLine(random.nextInt(96), random.nextInt(36), random.nextInt(96), random.nextInt(36));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new Fail("system halt");
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    Store.Watch watch(String imei) throws Fail {
        Store.Watch w = store.watches.get(imei);
        if (w == null) throw new Fail("imei not exists");
        return w;
    }

    static boolean inRange(String time, JsonObject r) {
        String start = s(r, "start");
        String end = s(r, "end");
        return (start.isEmpty() || time.compareTo(start) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0);
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value.equals(s(o, key))) return o;
        }
        return null;
    }

    static JsonArray list(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** A JSON object from alternating keys and values (strings, numbers or JSON). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) to.addProperty(k, s(from, k));
        }
    }

    /** As copy, but an empty value leaves the stored one as it is (the app sends "" for "unchanged"). */
    static void copyGiven(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (!s(from, k).isEmpty()) to.addProperty(k, s(from, k));
        }
    }

    static void copyAll(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue());
    }

    /** A string value ("" when missing or null; numbers as sent). */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
