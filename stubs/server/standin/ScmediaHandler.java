package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scmedia's video server on the stand-in server, under /scmedia/video/NAME: it serves the
 * videos that a test or run made with {@link #video(String, int)} (404 otherwise), whole or from a
 * "Range: bytes=N-" offset, and tells their length to a HEAD request. A video is an MP4 container
 * (an ftyp box, then an mdat box of bytes drawn from the name): the players under Robolectric decode
 * nothing. Every request is kept.
 */
public final class ScmediaHandler implements HttpHandler {

    private static final String MOUNT = "/scmedia";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    private static ScmediaHandler shared;

    private final StandInServer server;
    private final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    public final List<BaseSdkHandler.Request> requests = new CopyOnWriteArrayList<>();

    private ScmediaHandler(StandInServer server) {
        this.server = server;
    }

    public static synchronized ScmediaHandler get() {
        if (shared == null) {
            StandInServer server = BaseSdkHandler.get().server();
            shared = new ScmediaHandler(server);
            server.handle(MOUNT + "/", shared);
        }
        return shared;
    }

    /** Makes the video NAME of the given size (at least 24 bytes) and returns its URL. */
    public String video(String name, int size) {
        ByteBuffer video = ByteBuffer.allocate(Math.max(24, size));
        byte[] payload = new byte[video.capacity() - 24];
        new Random(name.hashCode()).nextBytes(payload);
        video.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putInt(8 + payload.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(payload);
        videos.put(name, video.array());
        return server.url(MOUNT + "/video/" + name);
    }

    public String url(String path) {
        return server.url(MOUNT + path);
    }

    /** Requests for the video NAME wait, from now until release(NAME). */
    public void hold(String name) {
        holds.put(name, new CountDownLatch(1));
    }

    public void release(String name) {
        holds.remove(name).countDown();
    }

    public byte[] bytes(String name) {
        return videos.get(name);
    }

    /** The GET requests for the video NAME so far. */
    public int downloads(String name) {
        int count = 0;
        for (BaseSdkHandler.Request request : requests) {
            if (request.method.equals("GET") && request.pathAndQuery.equals(MOUNT + "/video/" + name)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.add(new BaseSdkHandler.Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders(), BaseSdkHandler.read(exchange.getRequestBody())));
        String name = exchange.getRequestURI().getPath().substring(MOUNT.length()).replaceFirst("^/video/", "");
        byte[] video = videos.get(name);
        CountDownLatch hold = holds.get(name);
        try {
            if (hold != null && !hold.await(20, TimeUnit.SECONDS)) {
                throw new IOException("held too long: " + name);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (video == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        // Only the open form bytes=N- is read here. An end, as in bytes=0-99, is ignored and
        // everything from N to the end is sent, whereas a server that keeps the HTTP range rules
        // sends just bytes 0 to 99. A start at or past the video's length gives an empty 206 in
        // this stub, where such a server answers 416.
        if (matcher != null && matcher.find() && (start = (int) Math.min(video.length, Long.parseLong(matcher.group(1)))) > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (video.length - 1) + "/" + video.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(video.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(start > 0 ? 206 : 200, video.length - start);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(video, start, video.length - start);
        }
    }
}
