package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The tracking back-ends on the stand-in server, under /track/: the statistics server that the data
 * upload sends MobStat's records to (/track/stat/upload, host key dataUpload), and Hades's track
 * server (/track/api/…, host key luban): the track points marked in the app (appAdd.json) and the
 * page configs put here, which appConfig.json offers as a zip (/track/zip/V) to an app whose config
 * version is older. Every request is kept.
 */
public final class TrackHandler implements HttpHandler {

    private static final String MOUNT = "/track";
    private static final String TRACK_API = "/api/track/autoTrackApi/";
    private static TrackHandler shared;

    /** The bodies of the uploads that the statistics server took or refused, in order. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    /** The form fields of each track point marked in the app. */
    public final List<Map<String, String>> points = new CopyOnWriteArrayList<>();
    /** How far the statistics server's clock is ahead of this machine's. */
    public volatile long clockAheadMillis;
    /** The HTTP status that the statistics server answers uploads with. */
    public volatile int uploadStatus = 200;

    private final Map<String, String> pageConfigs = new ConcurrentHashMap<>();
    private volatile int configVersion;

    private TrackHandler() {
    }

    /** The handler of the test run, mounted on the stand-in server on first use. */
    public static synchronized TrackHandler get() {
        if (shared == null) {
            shared = new TrackHandler();
            BaseSdkHandler.get().server().handle(MOUNT + "/", shared);
        }
        return shared;
    }

    /** The URL of a path under /track. */
    public String url(String path) {
        return BaseSdkHandler.get().server().url(MOUNT + path);
    }

    /** A page's track config (a PageConfig's JSON) from now on; the config version goes up. */
    public synchronized void putPageConfig(String pageKey, String json) {
        pageConfigs.put(pageKey, json);
        configVersion++;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(BaseSdkHandler.read(exchange.getRequestBody()), "UTF-8");
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        try {
            if (path.equals("/stat/upload")) {
                int status = uploadStatus; // read before the upload is kept: a test that has seen it may set the next one's at once
                uploads.add(new JSONObject(body));
                send(exchange, status, "application/json", new JSONObject()
                        .put("success", status < 300)
                        .put("serverTime", System.currentTimeMillis() + clockAheadMillis).toString().getBytes("UTF-8"));
            } else if (path.equals(TRACK_API + "appAdd.json")) {
                Map<String, String> point = form(body);
                points.add(point);
                send(exchange, 200, "application/json", answer(true, "ok", new JSONObject(point)));
            } else if (path.equals(TRACK_API + "appConfig.json")) {
                int current = Integer.parseInt(form(exchange.getRequestURI().getRawQuery()).get("currentVersion"));
                int version = configVersion;
                send(exchange, 200, "application/json", version > current
                        ? answer(true, "ok", new JSONObject().put("downLoadUrl", url("/zip/" + version)))
                        : answer(false, "no newer config", null));
            } else if (path.startsWith("/zip/")) {
                send(exchange, 200, "application/zip", zip(Integer.parseInt(path.substring(5))));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        }
        exchange.close();
    }

    private static byte[] answer(boolean success, String msg, JSONObject data) throws JSONException, IOException {
        return new JSONObject().put("success", success).put("code", success ? 0 : 1).put("msg", msg)
                .put("data", data == null ? JSONObject.NULL : data).toString().getBytes("UTF-8");
    }

    /** The page configs as the app unpacks them: a file a page key and the config version. */
    private byte[] zip(int version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> e : pageConfigs.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey() + ".json"));
                zip.write(e.getValue().getBytes("UTF-8"));
            }
            zip.putNextEntry(new ZipEntry("_versions.json"));
            zip.write(("{\"app\":" + version + "}").getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
