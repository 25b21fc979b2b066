package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media back-ends on the stand-in server, under /media/: the upload server (POST /upload, a
 * multipart form with "file" and "dir", answered {"success":1,"path":url}), the uploaded files
 * (GET /files/...), and the recognition server (POST /api/recognize {imageUrl, imageType}),
 * which answers for an uploaded file what the test said that picture shows (by its bytes), and
 * fails for any other.
 */
public final class MediaHandler implements HttpHandler {

    private static final String MOUNT = "/media";
    private static MediaHandler shared;

    /** One uploaded file as the app sent it. */
    public static final class Upload {
        public final String name;
        public final String dir;
        public final byte[] bytes;
        public final String token;

        Upload(String name, String dir, byte[] bytes, String token) {
            this.name = name;
            this.dir = dir;
            this.bytes = bytes;
            this.token = token;
        }
    }

    private final StandInServer server;
    private final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> recognitions = new ConcurrentHashMap<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    /** The recognition requests as they came. */
    public final List<JSONObject> recognizeRequests = new CopyOnWriteArrayList<>();

    private MediaHandler(StandInServer server) {
        this.server = server;
    }

    /** The handler of the test run, mounted on base-sdk's stand-in server on first use. */
    public static synchronized MediaHandler get() {
        if (shared == null) {
            StandInServer server = BaseSdkHandler.get().server();
            shared = new MediaHandler(server);
            server.handle(MOUNT + "/", shared);
        }
        return shared;
    }

    public String url(String path) {
        return server.url(MOUNT + path);
    }

    /** What the recognition server reads in the picture of these bytes from now on. */
    public void recognise(byte[] picture, JSONObject data) {
        recognitions.put(digest(picture), data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        byte[] sent = BaseSdkHandler.read(exchange.getRequestBody());
        try {
            if (path.equals("/upload") && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange, sent);
            } else if (path.startsWith("/files/") && files.containsKey(path)) {
                Upload file = files.get(path);
                String type = URLConnection.guessContentTypeFromName(file.name);
                respond(exchange, type == null ? "application/octet-stream" : type, file.bytes);
            } else if (path.equals("/api/recognize") && "POST".equals(exchange.getRequestMethod())) {
                recognize(exchange, new JSONObject(new String(sent, StandardCharsets.UTF_8)));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        }
        exchange.close();
    }

    private void upload(HttpExchange exchange, byte[] body) throws IOException, JSONException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String name = null;
        String dir = null;
        byte[] bytes = null;
        for (byte[] part : split(body, boundary.getBytes(StandardCharsets.ISO_8859_1))) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(part, headerEnd + 4, Math.max(headerEnd + 4, part.length - 2));
            if (headers.contains("name=\"file\"")) {
                int at = headers.indexOf("filename=\"") + "filename=\"".length();
                name = headers.substring(at, headers.indexOf('"', at));
                bytes = content;
            } else if (headers.contains("name=\"dir\"")) {
                dir = new String(content, StandardCharsets.UTF_8);
            }
        }
        JSONObject answer = new JSONObject();
        if (bytes == null || bytes.length == 0) {
            answer.put("success", 0).put("msg", "没有文件");
        } else {
            String filePath = "/files/" + (dir == null ? "" : dir + "/") + UUID.randomUUID() + "-" + name;
            Upload upload = new Upload(name, dir, bytes, exchange.getRequestHeaders().getFirst("Lanvitor-Security-Token"));
            files.put(filePath, upload);
            uploads.add(upload);
            answer.put("success", 1).put("path", url(filePath));
        }
        respond(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void recognize(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
        recognizeRequests.add(request);
        String url = request.optString("imageUrl");
        Upload file = url.startsWith(url("/files/")) ? files.get(url.substring(url("").length())) : null;
        JSONObject data = file == null ? null : recognitions.get(digest(file.bytes));
        JSONObject answer = new JSONObject();
        if (data == null) {
            answer.put("success", false).put("msg", file == null ? "图片不存在" : "无法识别");
        } else {
            answer.put("success", true).put("data", new JSONObject(data.toString()).put("imageType", request.optString("imageType")));
        }
        respond(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new CopyOnWriteArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int from = start + boundary.length + 2;
            int next = indexOf(body, boundary, from);
            if (next < 0) {
                break;
            }
            parts.add(Arrays.copyOfRange(body, from, next));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
