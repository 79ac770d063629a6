/*
 * Stand-in for the watch vendor's servers: the app server (POST /appservice, /updatefile), the push
 * host (/push/connect, /push/poll), the terms page (/watch/server.php?lang=, from terms/), and the
 * update and pay endpoints that the app reaches by
 * absolute URL (host rewritten to this server, path kept). A plain local server: all state is kept
 * in memory, seeded only from what the app sends plus watches.json (the watches that exist).
 *
 * Start:  mvn -q -f stubs/server/pom.xml compile exec:java
 * Listens on 127.0.0.1:18081; another port with -Dport=N or -Dexec.args=N.
 *
 * Debug endpoints (a test acting as the watch or as the outside world):
 *   GET  /debug/smscode?phone=P            the last SMS code sent to P (text)
 *   GET  /debug/captcha?id=ID              the code drawn in captcha image ID (text)
 *   POST /debug/push?imei=I                body = push envelope, queued to every user bound to I
 *   POST /debug/position?imei=I&x=..&y=..  moves watch I (optional battery, ptype, location, ac)
 *   POST /debug/update?version=N           version code the update check reports
 *   POST /debug/paid?oid=O                 marks order O paid (and its watch's VoIP service on)
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

/**
 * main builds the Store and an AppService over it, then serves every path through one handler that
 * calls route and always closes the exchange, answering with a system-halt JSON when route throws.
 * route reads the whole body first and picks a branch by exact path. A branch either sends its own
 * bytes and returns, or leaves a JSON reply that is sent with status 200 at the end; unknown paths
 * get an illegal-access result rather than a 404. Push keeps a queue per id: connect creates an id
 * and its queue, bind maps an id to a user, and toUser offers a message to every id bound to that
 * user. poll waits in 200 ms steps up to its deadline and puts a string it took back at the front
 * of the queue if a newer poll for the same id has replaced it.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String OK = "{\"result\":\"0\"}";
    static Store store;
    static AppService service;
    static volatile String updateVersion = System.getProperty("updateVersion", "1");

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "18081"));
        store = new Store(port);
        service = new AppService(store);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            try {
                route(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, "application/json", "{\"result\":\"1\",\"reason\":\"system halt\"}".getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("stub server on " + store.baseUrl);
    }

    static void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + (path.equals("/appservice") ? " " + text : ""));
        String reply; // JSON unless the branch sends otherwise
        if (path.equals("/appservice")) {
            JsonObject req;
            try {
                req = JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception e) {
                req = new JsonObject();
            }
            reply = GSON.toJson(service.call(req));
        } else if (path.equals("/updatefile")) {
            reply = GSON.toJson(service.updateFile(body));
        } else if (path.startsWith("/files/") && store.files.containsKey(path.substring(7))) {
            send(ex, "application/octet-stream", store.files.get(path.substring(7)));
            return;
        } else if (path.equals("/push/connect")) {
            reply = "{\"pushId\":\"" + store.push.connect() + "\"}";
        } else if (path.equals("/push/poll")) {
            reply = GSON.toJson(store.push.poll(q.get("id"), 10000));
        } else if (path.equals("/watch/server.php")) {
            // the terms page, in the language asked for where there is one (terms/<lang>.html)
            String lang = q.get("lang") == null ? "" : q.get("lang").toLowerCase(Locale.ROOT);
            InputStream page = lang.matches("[a-z]+") ? StubServer.class.getResourceAsStream("/terms/" + lang + ".html") : null;
            send(ex, "text/html; charset=UTF-8", readAll(page != null ? page : StubServer.class.getResourceAsStream("/terms/en.html")));
            return;
        } else if (path.equals("/appupdate/app_yiyuan.php")) {
            sendText(ex, updateVersion + ";" + store.baseUrl + "appupdate/app_yiyuan.apk");
            return;
        } else if (path.equals("/appupdate/app_yiyuan.apk")) {
            send(ex, "application/vnd.android.package-archive", ("stand-in apk " + updateVersion).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/paytypevoip.php")) {
            reply = "[{\"ptype\":\"1\",\"price\":\"10\",\"desc\":\"VoIP 30 days\"},{\"ptype\":\"2\",\"price\":\"100\",\"desc\":\"VoIP 365 days\"}]";
        } else if (path.equals("/pay.php")) {
            reply = GSON.toJson(service.payOrder(params(text)));
        } else if (path.equals("/payquery.php")) {
            sendText(ex, store.paidOrders.contains(params(text).get("oid")) ? "1" : "0");
            return;
        } else if (path.equals("/debug/smscode") || path.equals("/debug/captcha")) {
            String code = path.endsWith("smscode") ? store.smsCodes.get(q.get("phone")) : store.captchas.get(q.get("id"));
            sendText(ex, code == null ? "" : code);
            return;
        } else if (path.equals("/debug/push")) {
            store.pushToWatchUsers(q.get("imei"), text, null);
            reply = OK;
        } else if (path.equals("/debug/position")) {
            reply = store.moveWatch(q) ? OK : "{\"result\":\"1\",\"reason\":\"imei not exists\"}";
        } else if (path.equals("/debug/update")) {
            updateVersion = q.get("version");
            reply = OK;
        } else if (path.equals("/debug/paid")) {
            store.markPaid(q.get("oid"));
            reply = OK;
        } else {
            reply = "{\"result\":\"1\",\"reason\":\"illegal access\"}";
        }
        send(ex, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void sendText(HttpExchange ex, String text) throws IOException {
        send(ex, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
    }

    /**
     * The push host: push ids, the user each is bound to, and each id's queue of strings. An id has
     * one connection: a newer poll for it (a client that connected again) ends the older one, which
     * takes nothing more from the queue, as its client has gone.
     */
    static class Push {
        final Map<String, LinkedBlockingDeque<String>> queues = new ConcurrentHashMap<String, LinkedBlockingDeque<String>>();
        final Map<String, String> userOf = new ConcurrentHashMap<String, String>();
        final Map<String, Object> pollers = new ConcurrentHashMap<String, Object>();
        int next;

        synchronized String connect() {
            String id = "push" + (++next) + "_" + Long.toString(System.nanoTime() % 1000000, 36);
            queue(id);
            return id;
        }

        synchronized LinkedBlockingDeque<String> queue(String id) {
            if (!queues.containsKey(id)) queues.put(id, new LinkedBlockingDeque<String>());
            return queues.get(id);
        }

        /** Waits up to ms for the first string, then takes whatever else is queued. */
        List<String> poll(String id, long ms) throws InterruptedException {
            List<String> out = new ArrayList<String>();
            if (id == null || id.isEmpty()) return out;
            Object me = new Object();
            pollers.put(id, me);
            for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
                String first = queue(id).poll(200, TimeUnit.MILLISECONDS);
                if (pollers.get(id) != me) {
                    if (first != null) queue(id).offerFirst(first);
                    break;
                }
                if (first != null) {
                    out.add(first);
                    queue(id).drainTo(out);
                    break;
                }
            }
            pollers.remove(id, me);
            return out;
        }

        void bind(String pushid, String user, String oldpushid) {
            if (!oldpushid.isEmpty()) userOf.remove(oldpushid);
            if (!pushid.isEmpty() && !user.isEmpty()) userOf.put(pushid, user);
        }

        void toUser(String user, String message) {
            for (Map.Entry<String, String> e : userOf.entrySet()) {
                if (e.getValue().equals(user)) queue(e.getKey()).offer(message);
            }
        }
    }
}
