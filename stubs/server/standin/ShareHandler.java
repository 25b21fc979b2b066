package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The share back-end on the stand-in server, under /share/: the share copy server (host key
 * loki). GET share/copywriting answers every copy text put for the request's scene, share/carShareInfo
 * the first; a scene with none put answers success false, code "404". Every request is kept.
 */
public final class ShareHandler implements HttpHandler {

    private static final String MOUNT = "/share";
    private static ShareHandler shared;

    /** The handler of the test run, mounted on the stand-in server on first use. */
    public static synchronized ShareHandler get() {
        if (shared == null) {
            shared = new ShareHandler();
            BaseSdkHandler.get().server().handle(MOUNT + "/", shared);
        }
        return shared;
    }

    private final Map<String, List<String>> copy = new ConcurrentHashMap<>();
    /** Each request as path?query under /share, decoded. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** The server's URL for a path under /share; url("/") is the host's base. */
    public String url(String path) {
        return BaseSdkHandler.get().server().url(MOUNT + path);
    }

    /** The copy texts the server offers for the scene from now on. */
    public void putCopy(String scene, String... titles) {
        copy.put(scene, Arrays.asList(titles));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        requests.add(query == null ? path : path + "?" + decode(query));
        List<String> titles = copy.get(String.valueOf(params.get("scene")));
        Map<String, Object> body = new HashMap<>();
        body.put("success", titles != null);
        body.put("code", titles != null ? "0" : "404");
        body.put("message", titles != null ? "" : "no copy for scene " + params.get("scene"));
        if (titles != null && path.equals("/share/copywriting")) {
            List<Map<String, String>> list = new ArrayList<>();
            for (String title : titles) {
                list.add(Collections.singletonMap("title", title));
            }
            body.put("data", Collections.singletonMap("copywriting", list));
        } else if (titles != null) {
            body.put("data", Collections.singletonMap("copywriting", titles.get(0)));
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
