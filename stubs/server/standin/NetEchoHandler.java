package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * base-net's handler, standing in for the back-ends that the clients of NetworkSdk, FCNetwork,
 * NetWorkUtil and Sai reach: answers every request with what it carried, in the standard response shape
 * {success, code, msg, message, traceId, data}, where data = {method, path, query, headers, body}
 * (header names in lower case). The request steers the answer: query "success", "code" and "msg"
 * fill the envelope (default true / 200 / ""), "status" is the HTTP status, "raw" is sent as the
 * whole body instead of the envelope, "empty=true" sends no body.
 */
public final class NetEchoHandler implements HttpHandler {

    private final Gson gson = new Gson();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new TreeMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        Map<String, String> headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("method", exchange.getRequestMethod());
        data.addProperty("path", exchange.getRequestURI().getPath());
        data.add("query", gson.toJsonTree(query));
        data.add("headers", gson.toJsonTree(headers));
        data.addProperty("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));

        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", Boolean.parseBoolean(query.getOrDefault("success", "true")));
        envelope.addProperty("code", query.getOrDefault("code", "200"));
        envelope.addProperty("msg", query.getOrDefault("msg", ""));
        envelope.addProperty("message", query.getOrDefault("msg", ""));
        envelope.addProperty("traceId", headers.getOrDefault("x-trace-id", ""));
        envelope.add("data", data);

        int status = Integer.parseInt(query.getOrDefault("status", "200"));
        byte[] out = query.containsKey("raw") ? query.get("raw").getBytes(StandardCharsets.UTF_8)
                : gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        if ("true".equals(query.get("empty"))) {
            out = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }
}
