package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The system messages' back-end on the stand-in server: the message centre's system messages, on the host key msgCenter
 * (PushHandler's /push/msgcenter/, which keeps the push registrations) under v1/message/ and
 * v1/util/message/. It keeps the message types and messages a test or a run put, the read and click marks and
 * the types each user deleted that the app sends, and each user's subscriptions as the app switches them; it
 * answers from them in the standard shape {success, code, msg, data}. A request without a user answers code
 * 10001 (not signed in); anything else 404.
 */
public final class SysMsgHandler implements HttpHandler {

    private static final String MOUNT = "/push/msgcenter/v1/";
    private static SysMsgHandler shared;

    /** Each request as method path?query (under /push/msgcenter/v1), and its form fields. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The types: app, code, name, icon and parentCode (the app's name for a top-level type), in their order. */
    private final List<JSONObject> types = new CopyOnWriteArrayList<>();
    /** The messages: messageId, app, type, userId, cardDef, timestamp, timeDisplay, traceId, isRead, isClick. */
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /** "userId/app/code" of the types that a user deleted. */
    private final Set<String> deleted = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** "userId/app": the user's subscription groups, [{parent: {code, name, value}, sub: [...]}]. */
    private final Map<String, JSONArray> subscriptions = new ConcurrentHashMap<>();
    private long lastTime = System.currentTimeMillis() - 86_400_000L;

    /** The handler of the test run, mounted on the shared stand-in server on first use. */
    public static synchronized SysMsgHandler get() {
        if (shared == null) {
            shared = new SysMsgHandler();
            BaseSdkHandler.get().server().handle(MOUNT + "message/", shared);
            BaseSdkHandler.get().server().handle(MOUNT + "util/message/", shared);
        }
        return shared;
    }

    /** A message type of an app; a top-level type's parent is the app's name. */
    public void addType(String app, String parentCode, String code, String name, String icon) {
        try {
            types.add(new JSONObject().put("app", app).put("parentCode", parentCode).put("code", code).put("name", name)
                    .put("icon", icon == null ? JSONObject.NULL : icon));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new message of the type for the user, unread and later than every one before; its id. */
    public synchronized long addMessage(String app, String type, String userId, JSONObject cardDef) {
        long time = lastTime += 60_000;
        long id = messages.size() + 1;
        try {
            messages.add(new JSONObject().put("messageId", id).put("app", app).put("type", type).put("userId", userId)
                    .put("cardDef", cardDef).put("timestamp", time).put("traceId", "trace-" + id)
                    .put("timeDisplay", new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)))
                    .put("isRead", false).put("isClick", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** The message as read (the user read it elsewhere). */
    public void markRead(long messageId) {
        for (JSONObject message : messages) {
            if (message.optLong("messageId") == messageId) {
                try {
                    message.put("isRead", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The message as clicked, and so read (the user tapped it elsewhere). */
    public void markClicked(long messageId) {
        for (JSONObject message : messages) {
            if (message.optLong("messageId") == messageId) {
                try {
                    message.put("isRead", true).put("isClick", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The user's subscription groups from now on, [{parent: {code, name, value}, sub: [...]}]. */
    public void putSubscriptions(String userId, String app, JSONArray groups) {
        subscriptions.put(userId + "/" + app, groups);
    }

    /** The user's subscription of that code as the server keeps it: true, false, or null if there is none. */
    public Boolean subscribed(String userId, String app, String code) {
        JSONObject subscription = subscription(userId, app, code);
        return subscription == null ? null : subscription.optBoolean("value");
    }

    /** The user's unread messages of the type and its sub-types. */
    public int unread(String userId, String app, String type) {
        int count = 0;
        for (JSONObject message : covered(userId, app, type)) {
            count += message.optBoolean("isRead") ? 0 : 1;
        }
        return count;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length() - 1);
        Map<String, String> params = fields(exchange.getRequestURI().getRawQuery());
        params.putAll(fields(new String(BaseSdkHandler.read(exchange.getRequestBody()), "UTF-8")));
        requests.add(method + " " + path + " " + params);
        try {
            JSONObject answer = answer(method, path, params);
            byte[] body = answer == null ? null : answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        }
        exchange.close();
    }

    private JSONObject answer(String method, String path, Map<String, String> params) throws Exception {
        String user = params.get("userId");
        String app = params.get("app");
        if (user == null || user.isEmpty()) {
            return result(false, 10001, "not signed in", null);
        }
        switch (method + " " + path) {
            case "GET /message/type":
                return result(true, 200, "", typeList(user, app, params));
            case "GET /message/list":
                return result(true, 200, "", messageList(user, app, params));
            case "PUT /message/markMessage":
                for (JSONObject message : params.get("messageId") != null ? byId(user, params.get("messageId"))
                        : covered(user, app, params.get("typeMarkedAsRead"))) {
                    message.put("isRead", message.getBoolean("isRead") || "true".equals(params.get("isRead"))
                            || "true".equals(params.get("isClick")));
                    message.put("isClick", message.getBoolean("isClick") || "true".equals(params.get("isClick")));
                }
                return result(true, 200, "marked", null);
            case "POST /message/delUserType":
                deleted.add(user + "/" + app + "/" + params.get("code"));
                return result(true, 200, "deleted", null);
            case "GET /util/message/subscribe/settings":
                JSONArray groups = subscriptions.get(user + "/" + app);
                return result(true, 200, "", new JSONObject().put("list", groups == null ? new JSONArray() : groups));
            case "PUT /util/message/subscribe/settings":
                JSONObject subscription = subscription(user, app, params.get("code"));
                if (subscription == null) {
                    return result(false, 404, "no subscription " + params.get("code"), null);
                }
                subscription.put("value", "1".equals(params.get("value")));
                return result(true, 200, "saved", null);
            default:
                return null;
        }
    }

    /**
     * The app's types under the parent (or the one of that code): those the user deleted left out unless
     * isFilter=false, those without messages for the user left out unless isReturnAll=true; with their unread
     * count and latest message unless isOnlyType=true; in their order if isSortInOrder=true, else the latest
     * message first.
     */
    private JSONObject typeList(String user, String app, Map<String, String> params) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject type : types) {
            String code = type.getString("code");
            boolean chosen = params.get("code") != null ? code.equals(params.get("code"))
                    : type.getString("parentCode").equals(params.get("parentCode"));
            List<JSONObject> own = covered(user, app, code);
            if (!type.getString("app").equals(app) || !chosen
                    || (!"false".equals(params.get("isFilter")) && deleted.contains(user + "/" + app + "/" + code))
                    || (!"true".equals(params.get("isReturnAll")) && own.isEmpty())) {
                continue;
            }
            JSONObject row = new JSONObject(type.toString());
            if (!"true".equals(params.get("isOnlyType"))) {
                row.put("unReadCount", unread(user, app, code));
                if (!own.isEmpty()) {
                    JSONObject latest = own.get(0);
                    row.put("latestMessage", new JSONObject().put("content", latest.getJSONObject("cardDef").optString("title"))
                            .put("timeDisplay", latest.getString("timeDisplay")).put("timestamp", latest.getString("timestamp")));
                }
            }
            list.add(row);
        }
        if (!"true".equals(params.get("isSortInOrder"))) {
            Collections.sort(list, (a, b) -> Long.compare(latest(b), latest(a)));
        }
        return new JSONObject().put("count", list.size()).put("list", new JSONArray(list));
    }

    /** A page of the type's messages, the newest first, older than lastId; marked read if isMarkRead=true. */
    private JSONObject messageList(String user, String app, Map<String, String> params) throws Exception {
        List<JSONObject> all = covered(user, app, params.get("type"));
        JSONArray page = new JSONArray();
        long lastId = params.get("lastId") == null ? Long.MAX_VALUE : Long.parseLong(params.get("lastId"));
        int size = params.get("size") == null ? 20 : Integer.parseInt(params.get("size"));
        for (JSONObject message : all) {
            if (message.getLong("messageId") < lastId && page.length() < size) {
                if ("true".equals(params.get("isMarkRead"))) {
                    message.put("isRead", true);
                }
                JSONObject row = new JSONObject();
                for (String key : new String[]{"messageId", "userId", "traceId", "timeDisplay", "isClick", "cardDef"}) {
                    row.put(key, message.get(key));
                }
                page.put(row);
            }
        }
        return new JSONObject().put("count", all.size()).put("list", page);
    }

    /** The user's messages of the app whose type is this one or one under it, the newest first. */
    private List<JSONObject> covered(String user, String app, String type) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject message = messages.get(i);
            if (message.optString("userId").equals(user) && message.optString("app").equals(app)
                    && under(app, message.optString("type"), type)) {
                result.add(message);
            }
        }
        return result;
    }

    private boolean under(String app, String code, String ancestor) {
        for (String at = code; at != null; at = parent(app, at)) {
            if (at.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private String parent(String app, String code) {
        for (JSONObject type : types) {
            if (type.optString("app").equals(app) && type.optString("code").equals(code)) {
                return type.optString("parentCode");
            }
        }
        return null;
    }

    private List<JSONObject> byId(String user, String id) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject message : messages) {
            if (message.getString("userId").equals(user) && message.getString("messageId").equals(id)) {
                result.add(message);
            }
        }
        return result;
    }

    private JSONObject subscription(String user, String app, String code) {
        JSONArray groups = subscriptions.get(user + "/" + app);
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject parent = groups.optJSONObject(i).optJSONObject("parent");
            if (parent.optString("code").equals(code)) {
                return parent;
            }
            JSONArray sub = groups.optJSONObject(i).optJSONArray("sub");
            for (int j = 0; sub != null && j < sub.length(); j++) {
                if (sub.optJSONObject(j).optString("code").equals(code)) {
                    return sub.optJSONObject(j);
                }
            }
        }
        return null;
    }

    private static long latest(JSONObject type) {
        JSONObject latest = type.optJSONObject("latestMessage");
        return latest == null ? 0 : latest.optLong("timestamp");
    }

    private static JSONObject result(boolean success, int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("success", success).put("code", code).put("msg", msg)
                .put("data", data == null ? JSONObject.NULL : data);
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
}
