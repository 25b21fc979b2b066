package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The chat server's stand-in, on okhttp's MockWebServer (it serves the WebSocket of
 * the realtime stream), pointed at by the host key rhinoChat. It keeps in memory the users (and the app
 * login tokens that log them in), chat tokens, rooms, subscriptions, messages, read receipts, FAQ, auto
 * reply, push status and call channels; it answers the chat client's REST calls (/api/v1/..., /api/v2/...)
 * from them and pushes new messages, room changes, notifications and call signals to the open sockets.
 * A test or run puts its users and rooms here ({@link #addUser}, {@link #addDirectRoom}) and makes other
 * users write ({@link #send}); every request the app sent is kept.
 */
public final class ChatHandler extends Dispatcher {

    /** The error code of a chat token the server no longer accepts (the app logs out on it). */
    public static final int TOKEN_EXPIRED = 10101;

    private static ChatHandler shared;

    private final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> appTokens = new HashMap<>();
    private final Map<String, String> authTokens = new HashMap<>();
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    /** Subscriptions by room id, then user id. */
    private final Map<String, Map<String, JSONObject>> subscriptions = new HashMap<>();
    private final Map<String, List<JSONObject>> messages = new HashMap<>();
    /** For each message, who read it and whether its sender has yet to take the receipt. */
    private final Map<String, Set<String>> readBy = new HashMap<>();
    private final Map<String, Set<String>> unseenReceipts = new HashMap<>();
    private final Map<String, JSONArray> faqs = new HashMap<>();
    private final Map<String, Set<Integer>> rtcChannels = new HashMap<>();
    private final Map<WebSocket, String> sockets = new HashMap<>();
    private final Map<WebSocket, Set<String>> socketSubscriptions = new HashMap<>();
    private long lastTimestamp;

    private ChatHandler() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(this);
        server.start();
    }

    /** The stand-in of the test run, started on first use. */
    public static synchronized ChatHandler get() {
        if (shared == null) {
            try {
                shared = new ChatHandler();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /** The server's base URL (no trailing slash). */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /**
     * A user that the app login token logs in; username holds "_b_" for a shop's support account ("_c_" a
     * customer). Returns the user's id.
     */
    public synchronized String addUser(String appToken, String username, String name) {
        String id = "u" + (users.size() + 1);
        users.put(id, new JSONObject(map("_id", id, "username", username, "name", name, "status", "online",
                "type", username.contains("_b_") ? "support" : "user", "iid", users.size() + 1,
                "autoReply", false, "reply", "", "pushStatus", true, "shopCode", username.contains("_b_") ? "shop-" + id : null)));
        appTokens.put(appToken, id);
        return id;
    }

    /** A direct room of the two users; returns its id. */
    public synchronized String addDirectRoom(String userId, String otherId) {
        return createRoom("d", users.get(userId).optString("username") + "@" + users.get(otherId).optString("username"),
                null, userId, otherId);
    }

    /** A room of the type ("s" a shop's support room, "g" a group) with the name and members (user ids); returns its id. */
    public synchronized String addRoom(String type, String name, String... members) {
        return createRoom(type, name, null, members);
    }

    /** What the room carries for the app besides its messages (JSON, e.g. the order a service room is about). */
    public synchronized void setExtra(String roomId, String extra) {
        try {
            rooms.get(roomId).put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user (by id) writes text to the room, as the app's chat.sendMessage would; returns the message. */
    public synchronized JSONObject send(String userId, String roomId, String text) {
        return storeMessage(userId, new JSONObject(map("_id", UUID.randomUUID().toString(), "rid", roomId, "msg", text, "t", "text")));
    }

    /** The user (by id) sends a call signal (the body of rtc.signaling) to the other members of its room. */
    public synchronized void signal(String userId, JSONObject signal) {
        try {
            String room = member(signal.getString("rid"), userId);
            String channel = signal.getString("channelName");
            if (rtcChannels.containsKey(channel) && signal.optInt("t") == 1) {
                rtcChannels.get(channel).add(users.get(userId).getInt("iid"));
            }
            signal.put("fromId", userId);
            for (String member : subscriptions.get(room).keySet()) {
                if (!member.equals(userId)) {
                    push(member, "user", "signaling", signal);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The user (by id) reads the message, as the app's chat.read would. */
    public synchronized void read(String userId, String messageId) {
        try {
            read(userId, new JSONArray().put(messageId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's chat tokens stop working (as when they expire on a real server). */
    public synchronized void expireTokens(String userId) {
        authTokens.values().removeAll(Collections.singleton(userId));
        for (Map.Entry<WebSocket, String> socket : new ArrayList<>(sockets.entrySet())) {
            if (socket.getValue().equals(userId)) {
                socket.getKey().close(1000, "token expired");
            }
        }
    }

    /** The user's room subscription as the server keeps it (unread count, open …). */
    public synchronized JSONObject subscription(String roomId, String userId) {
        return subscriptions.get(roomId).get(userId);
    }

    /** The room's messages as the server keeps them, oldest first. */
    public synchronized List<JSONObject> messages(String roomId) {
        return new ArrayList<>(messages.get(roomId));
    }

    /** The user's FAQ as the server keeps it. */
    public synchronized JSONArray faqs(String userId) {
        return faqsOf(userId);
    }

    public synchronized JSONObject user(String userId) {
        return users.get(userId);
    }

    /** Whether a socket follows the room's messages. */
    public synchronized boolean subscribed(String roomId) {
        for (Set<String> subs : socketSubscriptions.values()) {
            if (subs.contains("room-messages/" + roomId)) {
                return true;
            }
        }
        return false;
    }

    /** The number of sockets the user has open. */
    public synchronized int socketsOf(String userId) {
        return Collections.frequency(sockets.values(), userId);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        HttpUrl url = request.getRequestUrl();
        if (url.encodedPath().equals("/websocket")) {
            return new MockResponse().withWebSocketUpgrade(new Socket());
        }
        synchronized (this) {
            try {
                String method = url.pathSegments().get(url.pathSize() - 1);
                JSONObject body = request.getBodySize() > 0 ? new JSONObject(request.getBody().readUtf8()) : new JSONObject();
                if (method.equals("login")) {
                    String userId = appTokens.get(body.optString("token"));
                    if (userId == null) {
                        return error(401, 401, "unknown login token");
                    }
                    String authToken = UUID.randomUUID().toString();
                    authTokens.put(authToken, userId);
                    return result(new JSONObject(map("userId", userId, "authToken", authToken, "me", users.get(userId))));
                }
                String userId = authTokens.get(request.getHeader("X-Auth-Token"));
                if (userId == null || !userId.equals(request.getHeader("X-User-Id"))) {
                    return error(401, TOKEN_EXPIRED, "token expired");
                }
                return call(method, url, body, userId);
            } catch (JSONException | RuntimeException e) {
                return error(400, 400, String.valueOf(e));
            }
        }
    }

    private MockResponse call(String method, HttpUrl url, JSONObject body, String userId) throws JSONException {
        JSONObject user = users.get(userId);
        String roomId = url.queryParameter("roomId") != null ? url.queryParameter("roomId")
                : body.has("roomId") ? body.getString("roomId") : body.optString("rid", url.queryParameter("rid"));
        String type = method.contains(".") ? method.substring(method.indexOf('.') + 1) : method;
        switch (method) {
            case "logout":
                authTokens.values().removeAll(Collections.singleton(userId));
                return done();
            case "me":
                return result(user);
            case "users.setAvatar":
                user.put("avatarOrigin", body.getString("avatarUrl"));
                return done();
            case "users.info": {
                JSONArray found = new JSONArray();
                for (String id : url.queryParameter("userIds").split(",")) {
                    if (users.containsKey(id)) {
                        found.put(users.get(id));
                    }
                }
                return result(found);
            }
            case "users.profile":
                for (JSONObject u : users.values()) {
                    if (u.getString("_id").equals(url.queryParameter("userId")) || u.getString("username").equals(url.queryParameter("username"))) {
                        return result(u);
                    }
                }
                return error(404, 404, "no such user");
            case "rooms.get": {
                JSONArray list = new JSONArray();
                for (String id : rooms.keySet()) {
                    if (subscriptions.get(id).containsKey(userId)) {
                        list.put(chatRoom(id, userId));
                    }
                }
                return result(list);
            }
            case "rooms.info":
                return result(chatRoom(member(roomId, userId), userId));
            case "subscriptions.getOne": {
                JSONObject s = subscriptions.get(member(roomId, userId)).get(userId);
                return result(new JSONObject(map("_id", s.getString("_id"), "rid", roomId, "t", rooms.get(roomId).getString("t"),
                        "name", rooms.get(roomId).getString("name"))));
            }
            case "subscriptions.read": {
                if (rooms.containsKey(roomId) && !subscriptions.get(roomId).containsKey(userId)) {
                    return result(new JSONObject(map("type", 1, "remark", "removed from the room")));
                }
                subscriptions.get(member(roomId, userId)).get(userId).put("unread", 0).put("ls", System.currentTimeMillis());
                pushRoom(roomId, userId);
                return result(new JSONObject(map("type", 0)));
            }
            case "chat.sendMessage":
                member(body.getString("rid"), userId);
                return result(storeMessage(userId, body));
            case "chat.read":
            case "messages.read":
                read(userId, body.getJSONArray("msgIds"));
                return done();
            case "messages.readList": {
                JSONArray ids = new JSONArray();
                for (JSONObject m : messages.get(member(roomId, userId))) {
                    if (m.getJSONObject("u").getString("_id").equals(userId) && unseenReceipts.containsKey(m.getString("_id"))) {
                        ids.put(m.getString("_id"));
                    }
                }
                return data(ids);
            }
            case "messages.removeRead": {
                JSONArray ids = body.getJSONArray("msgIds");
                for (int i = 0; i < ids.length(); i++) {
                    unseenReceipts.remove(ids.getString(i));
                }
                return done();
            }
            case "push.status":
                return data(new JSONObject(map("pushStatus", user.getBoolean("pushStatus"))));
            case "push.switch":
                user.put("pushStatus", body.getBoolean("pushStatus"));
                return done();
            case "support.switchAutoReply":
                user.put("autoReply", body.getBoolean("autoReply"));
                return done();
            case "support.setReplyContent":
                user.put("reply", body.getString("reply"));
                return done();
            case "support.getReply":
                return result(new JSONObject(map("autoReply", user.getBoolean("autoReply"), "reply", user.getString("reply"))));
            case "support.faqs":
                return data(faqsOf(userId));
            case "support.setFAQ":
                return data(setFaq(userId, body));
            case "relation.mark": {
                for (Map<String, JSONObject> room : subscriptions.values()) {
                    JSONObject s = room.get(userId);
                    if (s != null && s.getString("_id").equals(body.getString("subscriptionId"))) {
                        s.put("markName", body.getString("nickname")).put("followId", body.getString("followId"));
                    }
                }
                users.get(body.getString("followId")).put("phone", body.getString("phone")).put("nickname", body.getString("nickname"));
                return done();
            }
            case "im.createWithImcode":
            case "support.createWithShop":
            case "rtc.init": {
                String other = byUsername(body.getString("imCode"));
                String room = directRoom(userId, other);
                if (!method.equals("rtc.init")) {
                    return result(rooms.get(room));
                }
                String channel = "rtc-" + room;
                rtcChannels.put(channel, new HashSet<>(Collections.singleton(user.getInt("iid"))));
                return result(new JSONObject(map("RTCToken", "rtc-token-" + userId + "-" + channel, "rid", room,
                        "subscriptionId", subscriptions.get(room).get(userId).getString("_id"), "channelName", channel,
                        "fromIid", user.getInt("iid"), "toIid", users.get(other).getInt("iid"))));
            }
            case "rtc.getToken":
                return result(new JSONObject(map("RTCToken", "rtc-token-" + userId + "-rtc-" + member(url.queryParameter("rid"), userId))));
            case "rtc.getUserStatus": {
                Set<Integer> joined = rtcChannels.get(url.queryParameter("channelName"));
                boolean in = joined != null && joined.contains(Integer.parseInt(url.queryParameter("uid")));
                return result(new JSONObject(map("inChannel", in)));
            }
            case "rtc.signaling":
                signal(userId, body);
                return done();
            case "group.create": {
                JSONArray ids = body.getJSONArray("members");
                String[] members = new String[ids.length() + 1];
                members[0] = userId;
                for (int i = 0; i < ids.length(); i++) {
                    members[i + 1] = ids.getString(i);
                }
                return data(rooms.get(createRoom("g", body.getString("imCode"), null, members)));
            }
            case "shop.getLocation":
                return data(JSONObject.NULL);
            case "spotlight": {
                JSONArray found = new JSONArray();
                for (JSONObject u : users.values()) {
                    if (u.getString("username").contains(url.queryParameter("query"))) {
                        found.put(u);
                    }
                }
                return json(200, new JSONObject(map("users", found, "rooms", new JSONArray())));
            }
        }
        switch (type) {
            case "create":
                return result(rooms.get(createRoom(method.startsWith("channels") ? "c" : "p", body.getString("name"), null, userId)));
            case "hide":
                subscriptions.get(member(roomId, userId)).get(userId).put("open", false);
                pushRoom(roomId, userId);
                return done();
            case "history":
                return history(member(roomId, userId), url);
            case "members": {
                JSONArray list = new JSONArray();
                for (String id : subscriptions.get(member(roomId, userId)).keySet()) {
                    list.put(users.get(id));
                }
                return json(200, new JSONObject(map("success", true, "result", list, "total", list.length(), "offset", 0)));
            }
        }
        return error(404, 404, "no method " + method);
    }

    private MockResponse history(String roomId, HttpUrl url) throws JSONException {
        Long oldest = url.queryParameter("oldest") == null ? null : instant(url.queryParameter("oldest"));
        Long latest = url.queryParameter("latest") == null ? null : instant(url.queryParameter("latest"));
        int count = Integer.parseInt(url.queryParameter("count"));
        JSONArray page = new JSONArray();
        List<JSONObject> all = messages.get(roomId);
        for (int i = all.size() - 1; i >= 0 && page.length() < count; i--) {
            long ts = all.get(i).getLong("ts");
            if ((oldest == null || ts > oldest) && (latest == null || ts < latest)) {
                page.put(all.get(i));
            }
        }
        return json(200, new JSONObject(map("success", true, "result", page, "total", all.size(), "offset", 0)));
    }

    private String createRoom(String type, String name, String fullName, String... members) {
        String id = "r" + (rooms.size() + 1);
        rooms.put(id, new JSONObject(map("_id", id, "t", type, "name", name, "fname", fullName, "_updatedAt", System.currentTimeMillis())));
        Map<String, JSONObject> subs = new LinkedHashMap<>();
        for (String member : members) {
            subs.put(member, new JSONObject(map("_id", id + "-" + member, "open", true, "unread", 0, "ts", System.currentTimeMillis())));
        }
        subscriptions.put(id, subs);
        messages.put(id, new ArrayList<JSONObject>());
        return id;
    }

    private String directRoom(String userId, String otherId) {
        for (String id : rooms.keySet()) {
            Set<String> members = subscriptions.get(id).keySet();
            if (rooms.get(id).optString("t").equals("d") && members.contains(userId) && members.contains(otherId)) {
                return id;
            }
        }
        return addDirectRoom(userId, otherId);
    }

    /** The room as the user sees it: room, subscription, the other member of a room of two, last message. */
    private JSONObject chatRoom(String roomId, String userId) throws JSONException {
        JSONObject room = rooms.get(roomId);
        JSONObject s = subscriptions.get(roomId).get(userId);
        JSONObject result = new JSONObject(map("rid", roomId, "_id", s.getString("_id"), "t", room.getString("t"),
                "name", room.getString("name"), "fname", room.opt("fname"), "open", s.getBoolean("open"), "alert", s.getInt("unread") > 0,
                "unread", s.getInt("unread"), "_updatedAt", room.getLong("_updatedAt"), "ts", s.getLong("ts"), "ls", s.opt("ls"),
                "markName", s.opt("markName"), "followId", s.opt("followId"), "extra", room.opt("extra")));
        for (String member : subscriptions.get(roomId).keySet()) {
            if (!member.equals(userId) && !room.getString("t").equals("g")) {
                JSONObject other = users.get(member);
                result.put("u", new JSONObject(map("_id", member, "username", other.getString("username"), "name", other.opt("name"))));
                result.put("accountName", other.opt("name")).put("avatar", other.opt("avatarOrigin"));
            }
        }
        List<JSONObject> list = messages.get(roomId);
        if (!list.isEmpty()) {
            result.put("lastMessage", list.get(list.size() - 1));
        }
        return result;
    }

    private JSONObject storeMessage(String userId, JSONObject body) {
        try {
            JSONObject sender = users.get(userId);
            String roomId = body.getString("rid");
            JSONObject message = new JSONObject(body.toString());
            message.remove("retry");
            // each message later than the one before, as the room's order goes by it
            lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
            message.put("ts", lastTimestamp)
                    .put("u", new JSONObject(map("_id", userId, "username", sender.getString("username"), "name", sender.opt("name"),
                            "avatarOrigin", sender.opt("avatarOrigin"))))
                    .put("unread", true).put("messageReadCount", 0);
            messages.get(roomId).add(message);
            rooms.get(roomId).put("_updatedAt", message.getLong("ts"));
            for (Map.Entry<String, JSONObject> s : subscriptions.get(roomId).entrySet()) {
                if (!s.getKey().equals(userId)) {
                    s.getValue().put("unread", s.getValue().getInt("unread") + 1).put("open", true);
                }
            }
            for (WebSocket socket : sockets.keySet()) {
                if (socketSubscriptions.get(socket).contains("room-messages/" + roomId)) {
                    frame(socket, "room-messages", roomId, message);
                }
            }
            for (String member : subscriptions.get(roomId).keySet()) {
                pushRoom(roomId, member);
                if (!member.equals(userId) && users.get(member).getBoolean("pushStatus")) {
                    push(member, "user", "notification", new JSONObject(map(
                            "payload", new JSONObject(map("_id", message.getString("_id"), "message", new JSONObject(map("msg", message.getString("msg"))),
                                    "rid", roomId, "sender", users.get(userId), "type", rooms.get(roomId).getString("t"))),
                            "title", sender.optString("name", sender.getString("username")), "text", message.getString("msg"))));
                }
            }
            return message;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(String userId, JSONArray ids) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.getString(i);
            for (Map.Entry<String, List<JSONObject>> room : messages.entrySet()) {
                for (JSONObject m : room.getValue()) {
                    if (m.getString("_id").equals(id) && !m.getJSONObject("u").getString("_id").equals(userId)) {
                        Set<String> readers = readBy.containsKey(id) ? readBy.get(id) : new HashSet<String>();
                        readers.add(userId);
                        readBy.put(id, readers);
                        unseenReceipts.put(id, readers);
                        m.put("unread", false).put("messageReadCount", readers.size());
                        JSONArray receipt = new JSONArray().put(new JSONObject(map("_id", id + "/" + userId, "msgId", id, "readAck", true,
                                "recvId", userId, "senderId", m.getJSONObject("u").getString("_id"))));
                        for (WebSocket socket : sockets.keySet()) {
                            if (socketSubscriptions.get(socket).contains("room-messages-read/" + room.getKey())) {
                                frame(socket, "room-messages-read", room.getKey(), receipt);
                            }
                        }
                    }
                }
            }
        }
    }

    private JSONArray faqsOf(String userId) {
        if (!faqs.containsKey(userId)) {
            faqs.put(userId, new JSONArray());
        }
        return faqs.get(userId);
    }

    /** Adds a FAQ (no id yet), changes one, or deletes it (action "delete"). */
    private JSONObject setFaq(String userId, JSONObject faq) throws JSONException {
        JSONArray list = faqsOf(userId);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (!list.getJSONObject(i).getString("_id").equals(faq.optString("_id"))) {
                kept.put(list.getJSONObject(i));
            }
        }
        if (!"delete".equals(faq.optString("action"))) {
            if (!faq.has("_id")) {
                faq.put("_id", "faq" + UUID.randomUUID());
            }
            faq.remove("action");
            faq.put("writable", true);
            kept.put(faq);
        }
        faqs.put(userId, kept);
        return faq;
    }

    private String byUsername(String username) throws JSONException {
        for (JSONObject u : users.values()) {
            if (u.getString("username").equals(username)) {
                return u.getString("_id");
            }
        }
        throw new IllegalArgumentException("no user " + username);
    }

    /** The room's id, if the user is a member of it. */
    private String member(String roomId, String userId) {
        if (roomId == null || !subscriptions.containsKey(roomId) || !subscriptions.get(roomId).containsKey(userId)) {
            throw new IllegalArgumentException("not a member of " + roomId);
        }
        return roomId;
    }

    private void pushRoom(String roomId, String userId) throws JSONException {
        push(userId, "user", "rooms-changed", chatRoom(roomId, userId));
    }

    private void push(String userId, String collection, String event, Object arg) {
        for (Map.Entry<WebSocket, String> socket : sockets.entrySet()) {
            if (socket.getValue().equals(userId)) {
                frame(socket.getKey(), collection, event, arg);
            }
        }
    }

    private static void frame(WebSocket socket, String collection, String event, Object arg) {
        socket.send(new JSONObject(map("msg", "changed", "collection", collection,
                "fields", new JSONObject(map("eventName", event, "args", new JSONArray().put(arg))))).toString());
    }

    /** The realtime socket: "connect" with a chat token, then "sub"/"unsub" and "pong". */
    private final class Socket extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (ChatHandler.this) {
                try {
                    JSONObject frame = new JSONObject(text);
                    switch (frame.getString("msg")) {
                        case "connect": {
                            String userId = authTokens.get(frame.optString("token"));
                            if (userId == null || !userId.equals(frame.optString("userId"))) {
                                webSocket.send(new JSONObject(map("msg", "failed",
                                        "error", new JSONObject(map("error", 401, "message", "token expired")))).toString());
                                webSocket.close(1000, "unauthorized");
                            } else {
                                sockets.put(webSocket, userId);
                                socketSubscriptions.put(webSocket, new HashSet<String>());
                                webSocket.send(new JSONObject(map("msg", "connected")).toString());
                            }
                            break;
                        }
                        case "sub":
                            socketSubscriptions.get(webSocket).add(frame.getString("id"));
                            webSocket.send(new JSONObject(map("msg", "ready", "id", frame.getString("id"))).toString());
                            break;
                        case "unsub":
                            socketSubscriptions.get(webSocket).remove(frame.getString("id"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    webSocket.close(1002, e.toString());
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(webSocket);
        }

        private void closed(WebSocket webSocket) {
            synchronized (ChatHandler.this) {
                sockets.remove(webSocket);
                socketSubscriptions.remove(webSocket);
            }
        }
    }

    private static MockResponse result(Object result) {
        return json(200, new JSONObject(map("success", true, "result", result)));
    }

    private static MockResponse data(Object data) {
        return json(200, new JSONObject(map("success", true, "data", data)));
    }

    private static MockResponse done() {
        return json(200, new JSONObject(map("success", true)));
    }

    private static MockResponse error(int status, int code, String message) {
        return json(status, new JSONObject(map("success", false, "code", code, "msg", message)));
    }

    private static MockResponse json(int status, JSONObject body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** Key/value pairs in order; a null value is left out. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    /** An ISO-8601 instant of the client's queries, in millis. */
    private static long instant(String iso) {
        return org.threeten.bp.Instant.parse(iso).toEpochMilli();
    }
}
