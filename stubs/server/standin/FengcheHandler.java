package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fengche back-ends on the stand-in server, under /fengche/: the base server (/fengche/base/,
 * host key fengcheBase: the car library, provinces and cities, the group's stores) and the ERP server
 * (/fengche/erp/, host key fengcheErp: a store's stock, the synced libraries, dictionaries). A request
 * is answered, in the servers' standard shape {success, code, message, data}, with the data that the
 * test or run put on its path and query (404 otherwise); every request the app sent is kept.
 */
public final class FengcheHandler implements HttpHandler {

    private static final String MOUNT = "/fengche";
    private static FengcheHandler shared;

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<BaseSdkHandler.Request> requests = new CopyOnWriteArrayList<>();

    /** The handler of the test run, mounted on the stand-in server on first use. */
    public static synchronized FengcheHandler get() {
        if (shared == null) {
            shared = new FengcheHandler();
            BaseSdkHandler.get().server().handle(MOUNT + "/", shared);
        }
        return shared;
    }

    /** The URL of a path under /fengche, e.g. url("/base/"). */
    public String url(String path) {
        return BaseSdkHandler.get().server().url(MOUNT + path);
    }

    /**
     * From now on a request to the path and (decoded) query under /fengche, e.g.
     * "/base/rest/car/series?brand=1", is answered with this data as a success.
     */
    public void put(String pathAndQuery, Object data) {
        answers.put(pathAndQuery, "{\"success\":true,\"code\":\"0\",\"message\":\"ok\",\"data\":" + new Gson().toJson(data) + "}");
    }

    /** From now on a request to the path and query is answered as a failure with this code and message. */
    public void fail(String pathAndQuery, String code, String message) {
        answers.put(pathAndQuery, "{\"success\":false,\"code\":" + new Gson().toJson(code) + ",\"message\":" + new Gson().toJson(message) + "}");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] sent = BaseSdkHandler.read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        String query = exchange.getRequestURI().getQuery();
        String key = query == null ? path : path + "?" + query;
        requests.add(new BaseSdkHandler.Request(exchange.getRequestMethod(), key, exchange.getRequestHeaders(), sent));
        String answer = answers.get(key);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
