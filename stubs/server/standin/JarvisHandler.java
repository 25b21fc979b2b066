package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The web view's back-ends on the stand-in server, under /jarvis/:
 * - /jarvis/files/PATH answers what the test put there (404 otherwise), e.g. an H5 zip for the
 *   DownLoadH5Handler bridge;
 * - /jarvis/sts/… (the upload STS servers) issues temporary credentials and keeps them;
 * - /jarvis/oss/BUCKET/KEY (the storage endpoint) stores a PUT object signed with issued credentials
 *   (403 otherwise) and answers a GET with it;
 * - /jarvis/bundle/ (the H5 bundle hub) offers the bundles it holds: h5/bundles answers, for the app's
 *   bundles, the held versions the app lacks, h5/history a bundle's versions, zip/NAME/VERSION.zip
 *   the zip. It holds the bundles of the test data folder standin/h5bundle/NAME/VERSION/ (each with
 *   its mista.json, which names its online URL) from the start, since the app asks the hub once, at
 *   its start.
 * Every request is kept.
 */
public final class JarvisHandler implements HttpHandler {

    private static final String MOUNT = "/jarvis";
    private static JarvisHandler shared;

    private final StandInServer server;
    private final Gson gson = new Gson();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Stored objects, under "BUCKET/KEY". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Bundle name → version → zip. */
    private final Map<String, Map<String, byte[]>> bundles = new ConcurrentHashMap<>();
    /** Bundle name → online URL of its pages. */
    private final Map<String, String> onlineUrls = new ConcurrentHashMap<>();
    public final List<BaseSdkHandler.Request> requests = new CopyOnWriteArrayList<>();

    private JarvisHandler(StandInServer server) {
        this.server = server;
    }

    /** The handler of the test run, on the stand-in server, holding the test data's bundles. */
    public static synchronized JarvisHandler get() {
        if (shared == null) {
            StandInServer server = BaseSdkHandler.get().server();
            shared = new JarvisHandler(server);
            server.handle(MOUNT + "/", shared);
            try {
                File root = new File(JarvisHandler.class.getResource("/standin/h5bundle").toURI());
                for (File name : root.listFiles()) {
                    for (File version : name.listFiles()) {
                        Map<?, ?> config = shared.gson.fromJson(new String(Files.readAllBytes(
                                new File(version, "mista.json").toPath()), "UTF-8"), Map.class);
                        shared.putBundle(name.getName(), version.getName(), (String) config.get("url"), zip(version));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /** The URL of a path under /jarvis, e.g. url("/files/a.zip"). */
    public String url(String path) {
        return server.url(MOUNT + path);
    }

    /** What /jarvis/files/PATH answers from now on. */
    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    public void putBundle(String name, String version, String onlineUrl, byte[] zip) {
        bundles.computeIfAbsent(name, k -> new ConcurrentHashMap<>()).put(version, zip);
        onlineUrls.put(name, onlineUrl);
    }

    /** A zip of the directory's files and folders, with paths relative to it. */
    public static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            addToZip(out, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                out.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                out.closeEntry();
                addToZip(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] sent = BaseSdkHandler.read(exchange.getRequestBody());
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().substring(MOUNT.length());
        requests.add(new BaseSdkHandler.Request(exchange.getRequestMethod(),
                uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery(), exchange.getRequestHeaders(), sent));
        Map<String, String> query = query(uri.getRawQuery());
        if (path.startsWith("/files/") && files.containsKey(path.substring("/files".length()))) {
            send(exchange, 200, "application/octet-stream", files.get(path.substring("/files".length())));
        } else if (path.startsWith("/sts/")) {
            send(exchange, 200, "application/json", gson.toJson(issueCredentials()).getBytes("UTF-8"));
        } else if (path.startsWith("/oss/")) {
            handleObject(exchange, path.substring("/oss/".length()), sent);
        } else if (path.equals("/bundle/h5/bundles")) {
            sendData(exchange, offer(query.get("bundles")));
        } else if (path.equals("/bundle/h5/history")) {
            Map<String, Object> items = new HashMap<>();
            items.put("value", history(query.get("name")));
            sendData(exchange, items);
        } else if (path.startsWith("/bundle/zip/")) {
            String[] parts = path.substring("/bundle/zip/".length()).split("/");
            Map<String, byte[]> versions = bundles.get(parts[0]);
            byte[] zip = versions == null ? null : versions.get(parts[1].replaceAll("\\.zip$", ""));
            if (zip == null) {
                send(exchange, 404, null, null);
            } else {
                send(exchange, 200, "application/zip", zip);
            }
        } else {
            send(exchange, 404, null, null);
        }
    }

    private Map<String, Object> issueCredentials() {
        String id = "STS." + UUID.randomUUID();
        String secret = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        secrets.put(id, secret);
        tokens.put(id, token);
        Map<String, Object> credentials = new LinkedHashMap<>();
        credentials.put("StatusCode", 200);
        credentials.put("AccessKeyId", id);
        credentials.put("AccessKeySecret", secret);
        credentials.put("SecurityToken", token);
        credentials.put("Expiration", Instant.now().plusSeconds(3600).toString());
        return credentials;
    }

    private void handleObject(HttpExchange exchange, String bucketAndKey, byte[] body) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] object = objects.get(bucketAndKey);
            send(exchange, object == null ? 404 : 200, "application/octet-stream", object);
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        String id = authorization == null ? "" : authorization.replaceFirst("^OSS ", "").replaceFirst(":.*$", "");
        // The string to sign always has an empty Content-MD5 line and only x-oss-security-token as
        // its canonical OSS header. A PUT that also sends Content-MD5 or other x-oss- headers
        // therefore gets 403 here, while real OSS puts them into the string it signs and accepts
        // the request.
        String toSign = "PUT\n\n" + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                + exchange.getRequestHeaders().getFirst("Date") + "\nx-oss-security-token:" + token + "\n/" + bucketAndKey;
        // Only the key id, the token and the signature are checked here. The Date is never
        // compared with the clock, and issued credentials never expire, though issueCredentials
        // states an expiration an hour ahead. Real OSS rejects a request whose Date is too far off
        // or whose STS token has expired.
        if (!secrets.containsKey(id) || !tokens.get(id).equals(token)
                || !authorization.equals("OSS " + id + ":" + hmacSha1(secrets.get(id), toSign))) {
            // Every failed check, including a missing Authorization header or a wrong token, gets
            // this one plain-text code. Real OSS answers with an XML error document whose code
            // depends on the failure.
            send(exchange, 403, "text/plain", "SignatureDoesNotMatch".getBytes("UTF-8"));
            return;
        }
        objects.put(bucketAndKey, body);
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        send(exchange, 200, null, new byte[0]);
    }

    /** The held bundles' latest versions that the app (bundles: its name → {version, env}) lacks. */
    private Map<String, Object> offer(String appBundlesJson) {
        Map<String, Map<String, String>> held = appBundlesJson == null ? new HashMap<>()
                : gson.fromJson(appBundlesJson, new TypeToken<Map<String, Map<String, String>>>() {}.getType());
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> extra = new ArrayList<>();
        for (String name : bundles.keySet()) {
            List<Map<String, Object>> versions = history(name);
            Map<String, Object> latest = versions.get(versions.size() - 1);
            Map<String, String> app = held.get(name);
            if (app == null || !latest.get("version").equals(app.get("version"))) {
                items.add(latest);
            }
            Map<String, Object> enable = new HashMap<>();
            enable.put("name", name);
            enable.put("enable", true);
            extra.add(enable);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("items", items);
        data.put("extra", extra);
        return data;
    }

    /** The held versions of the bundle, oldest first (by version name). */
    private List<Map<String, Object>> history(String name) {
        List<Map<String, Object>> result = new ArrayList<>();
        Map<String, byte[]> versions = bundles.get(name);
        if (versions == null) {
            return result;
        }
        List<String> names = new ArrayList<>(versions.keySet());
        names.sort(null);
        for (String version : names) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", name);
            item.put("version", version);
            item.put("repositoryZip", url("/bundle/zip/" + name + "/" + version + ".zip"));
            item.put("md5", md5(versions.get(version)));
            item.put("url", onlineUrls.get(name));
            result.add(item);
        }
        return result;
    }

    private void sendData(HttpExchange exchange, Object data) throws IOException {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("success", true);
        response.put("code", 200);
        response.put("msg", "");
        response.put("data", data);
        send(exchange, 200, "application/json", gson.toJson(response).getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                result.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacSha1(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
