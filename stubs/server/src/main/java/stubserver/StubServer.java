/*
 * Stand-in for the watch vendor's servers: the app server (POST /appservice, /updatefile), the push
 * host (/push/connect, /push/poll), and the update and pay endpoints that the app reaches by
 * absolute URL (host rewritten to this server, path kept). A plain local server: all state is kept
 * in memory, seeded only from what the app sends plus watches.json (the watches that exist).
 *
 * Start:  mvn -q -f stubs/server/pom.xml compile exec:java
 * Listens on 127.0.0.1:18081; another port with -Dport=N or -Dexec.args=N.
 *
 * Debug endpoints (a test acting as the watch or as the outside world):
 *   GET  /debug/smscode?phone=P            the last SMS code sent to P (text)
 *   POST /debug/push?imei=I                body = push envelope, queued to every user bound to I
 *   POST /debug/position?imei=I&x=..&y=..  moves watch I (optional battery, ptype, location)
 *   POST /debug/update?version=N           version the update check reports
 *   POST /debug/paid?oid=O                 marks order O paid
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StubServer {
    static final Gson GSON = new Gson();
    static Store store;
    static AppService service;
    static volatile String updateVersion = System.getProperty("updateVersion", "1");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "18081"));
        store = new Store(port);
        service = new AppService(store);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, "application/json", "{\"result\":\"1\",\"reason\":\"system halt\"}");
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    static void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + (path.equals("/appservice") ? " " + text : ""));
        if (path.equals("/appservice")) {
            JsonObject req;
            try {
                req = JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception e) {
                req = new JsonObject();
            }
            send(ex, "application/json", GSON.toJson(service.call(req)));
        } else if (path.equals("/updatefile")) {
            send(ex, "application/json", GSON.toJson(service.updateFile(ex.getRequestHeaders().getFirst("Content-Type"), body)));
        } else if (path.startsWith("/files/")) {
            byte[] data = store.files.get(path.substring(7));
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                sendBytes(ex, "application/octet-stream", data);
            }
        } else if (path.equals("/push/connect")) {
            send(ex, "application/json", "{\"pushId\":\"" + store.push.connect() + "\"}");
        } else if (path.equals("/push/poll")) {
            send(ex, "application/json", GSON.toJson(store.push.poll(q.get("id"), 10000)));
        } else if (path.equals("/appupdate/app_yiyuan.php")) {
            send(ex, "text/plain", updateVersion + ";" + store.baseUrl + "appupdate/app_yiyuan.apk");
        } else if (path.equals("/appupdate/app_yiyuan.apk")) {
            sendBytes(ex, "application/vnd.android.package-archive", ("stand-in apk " + updateVersion).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/paytypevoip.php")) {
            send(ex, "application/json", "[{\"ptype\":\"1\",\"price\":\"10\",\"desc\":\"VoIP 30 days\"},"
                    + "{\"ptype\":\"2\",\"price\":\"100\",\"desc\":\"VoIP 365 days\"}]");
        } else if (path.equals("/pay.php")) {
            send(ex, "application/json", GSON.toJson(service.payOrder(params(text))));
        } else if (path.equals("/payquery.php")) {
            send(ex, "text/plain", store.paidOrders.contains(params(text).get("oid")) ? "1" : "0");
        } else if (path.equals("/debug/smscode")) {
            String code = store.smsCodes.get(q.get("phone"));
            send(ex, "text/plain", code == null ? "" : code);
        } else if (path.equals("/debug/push")) {
            store.pushToWatchUsers(q.get("imei"), text, null);
            send(ex, "application/json", "{\"result\":\"0\"}");
        } else if (path.equals("/debug/position")) {
            boolean known = store.moveWatch(q);
            send(ex, "application/json", known ? "{\"result\":\"0\"}" : "{\"result\":\"1\",\"reason\":\"imei not exists\"}");
        } else if (path.equals("/debug/update")) {
            updateVersion = q.get("version");
            send(ex, "application/json", "{\"result\":\"0\"}");
        } else if (path.equals("/debug/paid")) {
            store.paidOrders.add(q.get("oid"));
            send(ex, "application/json", "{\"result\":\"0\"}");
        } else {
            send(ex, "application/json", "{\"result\":\"1\",\"reason\":\"illegal access\"}");
        }
    }

    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, String type, String text) throws IOException {
        sendBytes(ex, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The push host: push ids, the users they are bound to, and each id's queue of strings. */
    static class Push {
        final Map<String, LinkedBlockingQueue<String>> queues = new HashMap<String, LinkedBlockingQueue<String>>();
        final Map<String, String> userOf = new HashMap<String, String>();
        int next;

        synchronized String connect() {
            String id = "push" + (++next) + "_" + Long.toString(System.nanoTime() % 100000, 36);
            queue(id);
            return id;
        }

        synchronized LinkedBlockingQueue<String> queue(String id) {
            LinkedBlockingQueue<String> q = queues.get(id);
            if (q == null) {
                q = new LinkedBlockingQueue<String>();
                queues.put(id, q);
            }
            return q;
        }

        List<String> poll(String id, long ms) throws InterruptedException {
            List<String> out = new ArrayList<String>();
            if (id == null || id.isEmpty()) {
                return out;
            }
            LinkedBlockingQueue<String> q = queue(id);
            String first = q.poll(ms, TimeUnit.MILLISECONDS);
            if (first != null) {
                out.add(first);
                q.drainTo(out);
            }
            return out;
        }

        synchronized void bind(String pushid, String user, String oldpushid) {
            if (oldpushid != null && !oldpushid.isEmpty()) {
                userOf.remove(oldpushid);
            }
            if (pushid != null && !pushid.isEmpty() && user != null && !user.isEmpty()) {
                userOf.put(pushid, user);
            }
        }

        synchronized List<String> idsOf(String user) {
            List<String> ids = new ArrayList<String>();
            for (Map.Entry<String, String> e : userOf.entrySet()) {
                if (e.getValue().equals(user)) {
                    ids.add(e.getKey());
                }
            }
            return ids;
        }

        void toUser(String user, String message) {
            for (String id : idsOf(user)) {
                queue(id).offer(message);
            }
        }
    }
}
