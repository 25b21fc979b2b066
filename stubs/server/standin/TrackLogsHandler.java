package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The log and feedback back-ends on the stand-in server, at the paths the apps call on
 * their own hosts (host keys cuckoo, dio and shakeCenterConfig point at the server's root): the
 * Cuckoo log server (/cuckoo/…: an upload's static info gets a trackId, then its log zip and
 * screenshot are kept under it), Dio's feedback server (/api/issueType/, /api/issue/…: issues filed
 * are kept and listed, closing one adds its reply) and the shake dialog's config server
 * (/api/configure/checkUpdate answers the config the test put). Every request is kept.
 */
public final class TrackLogsHandler implements HttpHandler {

    private static TrackLogsHandler shared;

    /** One request as the app sent it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String contentType;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        /** The form or multipart field of that name ("" when absent). */
        public String field(String name) {
            Map<String, byte[]> parts = parts();
            return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : "";
        }

        /** The fields of a form or multipart body. */
        public Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new HashMap<>();
            if (contentType != null && contentType.startsWith("multipart/")) {
                String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
                String all = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : all.split(boundary)) {
                    int head = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("name=\"");
                    if (head < 0 || name < 0 || name > head) {
                        continue;
                    }
                    String key = part.substring(name + 6, part.indexOf('"', name + 6));
                    String value = part.substring(head + 4, part.length() - 2);
                    parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                }
            } else {
                for (Map.Entry<String, String> e : decode(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                    parts.put(e.getKey(), e.getValue().getBytes(StandardCharsets.UTF_8));
                }
            }
            return parts;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The static info of each log upload, by the trackId it was given. */
    public final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();
    /** The log zip uploaded under each trackId. */
    public final Map<String, byte[]> logFiles = new ConcurrentHashMap<>();
    /** The screenshot url reported under each trackId. */
    public final Map<String, String> screenshots = new ConcurrentHashMap<>();
    /** The issues filed, oldest first, each with its replies. */
    public final List<JSONObject> issues = new CopyOnWriteArrayList<>();
    private final Map<Integer, JSONArray> replies = new ConcurrentHashMap<>();
    private volatile JSONArray issueTypes = new JSONArray();
    private volatile JSONObject shakeConfig;
    private volatile String shakeUpdateTime = "0";
    /** While set, the log server refuses new uploads (HTTP 500). */
    public volatile boolean refuseUploads;

    private TrackLogsHandler() {
    }

    /** The handler of the test run, mounted on the stand-in server on first use. */
    public static synchronized TrackLogsHandler get() {
        if (shared == null) {
            shared = new TrackLogsHandler();
            StandInServer server = BaseSdkHandler.get().server();
            for (String mount : new String[]{"/cuckoo/", "/api/issue/", "/api/issueType/", "/api/configure/"}) {
                server.handle(mount, shared);
            }
        }
        return shared;
    }

    /** The base URL of the hosts served here: the server's root. */
    public String url() {
        return BaseSdkHandler.get().server().url("/");
    }

    /** The kinds of problem the feedback server offers (a JSON array of {id, value, description}). */
    public void putIssueTypes(String json) throws JSONException {
        issueTypes = new JSONArray(json);
    }

    /** The shake dialog config that checkUpdate answers (a JSON object as ConfigBean), and its time. */
    public void putShakeConfig(String json, String updateTime) throws JSONException {
        shakeConfig = new JSONObject(json);
        shakeUpdateTime = updateTime;
    }

    /** The requests whose path starts with the prefix. */
    public List<Request> requestsTo(String prefix) {
        List<Request> result = new CopyOnWriteArrayList<>();
        for (Request r : requests) {
            if (r.path.startsWith(prefix)) {
                result.add(r);
            }
        }
        return result;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                decode(exchange.getRequestURI().getRawQuery()),
                exchange.getRequestHeaders().getFirst("Content-Type"),
                BaseSdkHandler.read(exchange.getRequestBody()));
        requests.add(request);
        Object data;
        int status = 200;
        try {
            data = answer(request);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (data == null) {
            status = 404;
            data = JSONObject.NULL;
        }
        byte[] body;
        try {
            body = new JSONObject().put("success", status == 200).put("code", status).put("msg", "")
                    .put("traceId", "").put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** The data of the answer; null for a path not served. */
    private Object answer(Request r) throws JSONException {
        switch (r.path) {
            case "/cuckoo/v2/logs": {
                if (refuseUploads) {
                    return null;
                }
                String trackId = String.format("%08x", 0x1000 + uploads.size());
                uploads.put(trackId, new JSONObject(new String(r.body, StandardCharsets.UTF_8)));
                return new JSONObject().put("trackId", trackId);
            }
            case "/cuckoo/v1/uploadLogFile":
                logFiles.put(r.field("trackId"), r.parts().get("file"));
                return JSONObject.NULL;
            case "/cuckoo/v2/uploadScreenshot": {
                JSONObject shot = new JSONObject(new String(r.body, StandardCharsets.UTF_8));
                screenshots.put(shot.getString("trackId"), shot.getString("screenshotUrl"));
                return JSONObject.NULL;
            }
            case "/cuckoo/v1/statistics/crash":
                return JSONObject.NULL;
            case "/api/configure/checkUpdate":
                return new JSONObject().put("configure", shakeConfig == null ? JSONObject.NULL : shakeConfig)
                        .put("updateTime", shakeUpdateTime);
            case "/api/issueType/list":
                return issueTypes;
            case "/api/issue/create": {
                int id = issues.size() + 1;
                JSONObject issue = new JSONObject().put("id", id).put("value", r.field("value"))
                        .put("trackId", r.field("trackId")).put("typeId", Integer.parseInt(r.field("typeId")))
                        .put("status", 1).put("createdAt", "2024-01-01T00:00:00.000Z");
                issues.add(issue);
                replies.put(id, new JSONArray().put(reply(issue, "")));
                return issue;
            }
            case "/api/issue/list": {
                JSONArray list = new JSONArray();
                for (int i = issues.size() - 1; i >= 0; i--) {
                    list.put(issues.get(i));
                }
                return new JSONObject().put("total", list.length()).put("list", list);
            }
            case "/api/issue/close": {
                int id = Integer.parseInt(r.field("issueId"));
                JSONObject issue = issues.get(id - 1);
                issue.put("status", 3);
                replies.get(id).put(reply(issue, "已关闭"));
                return new JSONArray().put(id);
            }
            case "/api/issue/reply/list":
                return replies.get(Integer.parseInt(r.query.get("issueId")));
            default:
                return null;
        }
    }

    private JSONObject reply(JSONObject issue, String value) throws JSONException {
        int id = issue.getInt("id");
        return new JSONObject().put("id", id + "-" + replies.getOrDefault(id, new JSONArray()).length())
                .put("value", value).put("issueId", id).put("issueStatus", issue.getInt("status"))
                .put("responder", "").put("createdAt", issue.getString("createdAt"));
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }
}
