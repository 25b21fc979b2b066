package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base SDK's back-ends on the stand-in server, under /sdk/: the splash ad server
 * (/api/splashScreen), the ad images and the data-center settings files. A path answers what the
 * test put there (404 otherwise); every request the app sent is kept.
 */
public final class BaseSdkHandler implements HttpHandler {

    private static final String MOUNT = "/sdk";
    private static BaseSdkHandler shared;

    /** One request as the app sent it; the path is the one under /sdk. */
    public static final class Request {
        public final String method;
        public final String pathAndQuery;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String pathAndQuery, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.pathAndQuery = pathAndQuery;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private final StandInServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private BaseSdkHandler(StandInServer server) {
        this.server = server;
    }

    /** The handler of the test run, mounted on its own stand-in server on first use. */
    public static synchronized BaseSdkHandler get() {
        if (shared == null) {
            try {
                StandInServer server = new StandInServer();
                shared = new BaseSdkHandler(server);
                server.handle(MOUNT + "/", shared);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /** The stand-in server that this handler is mounted on; other parts mount theirs on it too. */
    public StandInServer server() {
        return server;
    }

    /** The URL of a path under /sdk, e.g. url("/ads/a.png"); url("") is the base without a trailing slash. */
    public String url(String path) {
        return server.url(MOUNT + path);
    }

    /** What the server answers on the path (under /sdk) from now on. */
    public void put(String path, String contentType, byte[] body) {
        types.put(path, contentType);
        bodies.put(path, body);
    }

    /** The requests whose path (under /sdk) starts with the prefix. */
    public List<Request> requestsTo(String prefix) {
        List<Request> result = new CopyOnWriteArrayList<>();
        for (Request r : requests) {
            if (r.pathAndQuery.startsWith(prefix)) {
                result.add(r);
            }
        }
        return result;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] sent = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query,
                exchange.getRequestHeaders(), sent));
        byte[] body = bodies.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", types.get(path));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
