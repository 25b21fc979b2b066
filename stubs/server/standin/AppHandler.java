package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part app's back-end on the stand-in server (host key rhinoBase, at the server's root, since the
 * logout path is absolute), under /api/v1/rhino/: the signed-in user's addresses (GET address/list), the
 * customer-service chat session (POST kefu/session) and the logout (DELETE sso/logout), which ends the
 * session of the request's token. The users a test or a run added, by their token (header "token"), with
 * their addresses and service room; a request without a live session answers code 401. Every request is
 * kept.
 */
public final class AppHandler implements HttpHandler {

    private static final String MOUNT = "/api/v1/rhino/";
    private static AppHandler shared;

    /** One user of the server: the addresses and the service room it answers. */
    private static final class User {
        final List<Map<String, String>> addresses = new ArrayList<>();
        String serviceRoomId;
    }

    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** Each request as "METHOD path token". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** The handler of the test run, mounted on the shared stand-in server on first use. */
    public static synchronized AppHandler get() {
        if (shared == null) {
            shared = new AppHandler();
            BaseSdkHandler.get().server().handle(MOUNT, shared);
        }
        return shared;
    }

    /** The host of the app's server (rhinoBase): the stand-in server's root. */
    public String url() {
        return BaseSdkHandler.get().server().url("/");
    }

    /** A session of a user from now on, with its service room (may be null) and addresses. */
    public void addUser(String token, String serviceRoomId, String... addresses) {
        User user = new User();
        user.serviceRoomId = serviceRoomId;
        for (String address : addresses) {
            user.addresses.add(Collections.singletonMap("address", address));
        }
        sessions.put(token, user);
    }

    public boolean signedIn(String token) {
        return sessions.containsKey(token);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        String token = exchange.getRequestHeaders().getFirst("token");
        requests.add(method + " " + path + " " + token);
        User user = token == null ? null : sessions.get(token);
        Map<String, Object> body = new HashMap<>();
        if (user == null) {
            body.put("code", 401);
            body.put("msg", "not signed in");
        } else if (method.equals("GET") && path.equals("address/list")) {
            body.put("data", user.addresses);
        } else if (method.equals("POST") && path.equals("kefu/session")) {
            body.put("data", user.serviceRoomId == null ? null : Collections.singletonMap("roomId", user.serviceRoomId));
        } else if (method.equals("DELETE") && path.equals("sso/logout")) {
            sessions.remove(token);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        body.putIfAbsent("code", 200);
        body.put("success", body.get("code").equals(200));
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
