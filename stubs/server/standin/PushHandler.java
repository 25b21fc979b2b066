package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push and upgrade back-ends on the stand-in server, under /push/: the message center's push
 * registrations (/msgcenter/), the push report server (/report/), the upgrade server (/upgrade/) and
 * the Ding reach server (/thor/). It keeps every request, the registrations, reports and reach
 * events, and answers from them and from the releases a test or a run published (404 for anything
 * else).
 */
public final class PushHandler implements HttpHandler {

    private static final String MOUNT = "/push";
    private static PushHandler shared;

    /** One request as the app sent it: method, path under /push, and its query and form fields. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The registrations the message center holds: their fields as the app posted them. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    /** Ding pushes confirmed as received, by pushId. */
    public final Map<String, Boolean> confirmed = new ConcurrentHashMap<>();
    /** The published releases, by appCode. */
    public final Map<String, JSONObject> releases = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The handler of the test run, mounted on the shared stand-in server on first use. */
    public static synchronized PushHandler get() {
        if (shared == null) {
            shared = new PushHandler();
            BaseSdkHandler.get().server().handle(MOUNT + "/", shared);
        }
        return shared;
    }

    /** The URL of a path under /push. */
    public String url(String path) {
        return BaseSdkHandler.get().server().url(MOUNT + path);
    }

    /** The requests whose path (under /push) starts with the prefix. */
    public List<Request> requestsTo(String prefix) {
        List<Request> result = new CopyOnWriteArrayList<>();
        for (Request r : requests) {
            if (r.path.startsWith(prefix)) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Publishes a version of an app on the upgrade server: its package is served from
     * /upgrade/files/, with the MD5 and size of these bytes.
     *
     * @param strategy PASSIVE, ADVICE or FORCE
     */
    public void publish(String appCode, String version, String strategy, String copy, byte[] apk) throws Exception {
        String file = "/upgrade/files/" + appCode + "-" + version + ".apk";
        files.put(file, apk);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
            md5.append(String.format("%02x", b));
        }
        releases.put(appCode, new JSONObject().put("newVersionCode", version).put("newVersionName", version)
                .put("upgradeStrategy", strategy).put("upgradeCopy", copy).put("downloadUrl", url(file))
                .put("newMd5", md5.toString()).put("newSize", apk.length));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        Map<String, String> params = fields(exchange.getRequestURI().getRawQuery());
        params.putAll(fields(new String(BaseSdkHandler.read(exchange.getRequestBody()), "UTF-8")));
        requests.add(new Request(exchange.getRequestMethod(), path, params));
        try {
            byte[] file = files.get(path);
            if (file != null) {
                send(exchange, 200, "application/vnd.android.package-archive", file);
            } else {
                JSONObject answer = answer(exchange.getRequestMethod(), path, params);
                if (answer == null) {
                    send(exchange, 404, null, null);
                } else {
                    send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private JSONObject answer(String method, String path, Map<String, String> params) throws Exception {
        switch (path) {
            case "/msgcenter/v1/util/jpush/reginfo":
                if ("POST".equals(method)) {
                    registrations.add(params);
                    return result(true, "registered", new JSONObject(params));
                }
                for (Map<String, String> registration : registrations) {
                    if (registration.get("userId").equals(params.get("userId"))
                            && registration.get("regId").equals(params.get("regId"))
                            && registration.get("appKeyAlias").equals(params.get("appKeyAlias"))) {
                        registrations.remove(registration);
                        return result(true, "unregistered", new JSONObject(params));
                    }
                }
                return result(false, "no such registration", null);
            case "/report/v2/trace/reportPush":
                return result(true, "reported", new JSONObject(params));
            case "/upgrade/app/piebridge/version":
                JSONObject release = releases.get(params.get("appCode"));
                JSONObject data = release == null ? new JSONObject() : new JSONObject(release.toString());
                data.put("needUpgrade", release != null && older(params.get("version"), release.getString("newVersionCode")));
                return result(true, "", data);
            case "/thor/api/pushReachAPI/readPush.json":
                return result(true, "read", true);
            case "/thor/api/pushReachAPI/comfirmPush.json":
                confirmed.put(params.get("pushId"), true);
                return result(true, "confirmed", true);
            case "/thor/api/pushReachAPI/getComfirmStatus.json":
                return result(true, "", confirmed.containsKey(params.get("pushId")));
            default:
                return null;
        }
    }

    private static JSONObject result(boolean success, String msg, Object data) throws Exception {
        return new JSONObject().put("success", success).put("code", success ? "200" : "404")
                .put("msg", msg).put("message", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    /** Whether the dotted version a is older than b. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
