package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part app's short-video server on the stand-in server, under /api/video/ at its root (host key
 * hotVideo): the subjects and videos that a test or a run put. getSubjectList.json lists the
 * subjects; getVideoList.json pages a subject's videos (pageNo, pageSize); getPreviewDetail.json
 * answers the video itself (switchType 0), the one put before it (1) or after it (2), none past
 * either end; shareVideo.json answers the video's share data (its copy text, cover and a share page
 * on this server). Answers have the standard shape
 * {success, code, message, data}; an unknown video answers success false, code "404". Every
 * request is kept.
 */
public final class ShortVideoHandler implements HttpHandler {

    private static final String MOUNT = "/api/video";
    private static ShortVideoHandler shared;

    private final Gson gson = new Gson();
    private final List<Map<String, Object>> subjects = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> videos = new CopyOnWriteArrayList<>();
    /** Each request as path?query under /api/video, decoded. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** The handler of the test run, mounted on the stand-in server on first use. */
    public static synchronized ShortVideoHandler get() {
        if (shared == null) {
            shared = new ShortVideoHandler();
            BaseSdkHandler.get().server().handle(MOUNT + "/", shared);
        }
        return shared;
    }

    /** The host of the server: its root, since the app asks for absolute paths. */
    public String url() {
        return BaseSdkHandler.get().server().url("/");
    }

    /** Drops the subjects, videos and kept requests. */
    public void clear() {
        subjects.clear();
        videos.clear();
        requests.clear();
    }

    public void addSubject(int subjectId, String subjectName) {
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put("subjectId", subjectId);
        subject.put("subjectName", subjectName);
        subjects.add(subject);
    }

    /** A video of the subject, after those put before (the preview's order is the order put). */
    public void addVideo(int subjectId, int videoId, String title, String videoUrl, String coverImg, String copyWrite) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("subjectId", subjectId);
        video.put("videoId", videoId);
        video.put("title", title);
        video.put("videoUrl", videoUrl);
        video.put("coverImg", coverImg);
        video.put("copyWrite", copyWrite);
        videos.add(video);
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
        Object data = null;
        boolean found = true;
        switch (path) {
            case "/getSubjectList.json":
                data = items(new ArrayList<>(subjects));
                break;
            case "/getVideoList.json": {
                List<Map<String, Object>> ofSubject = new ArrayList<>();
                for (Map<String, Object> video : videos) {
                    if (String.valueOf(video.get("subjectId")).equals(params.get("subjectId"))) {
                        ofSubject.add(video);
                    }
                }
                int size = Integer.parseInt(params.get("pageSize"));
                int from = Math.min((Integer.parseInt(params.get("pageNo")) - 1) * size, ofSubject.size());
                data = items(ofSubject.subList(from, Math.min(from + size, ofSubject.size())));
                break;
            }
            case "/getPreviewDetail.json": {
                int at = indexOf(params.get("videoId"));
                found = at >= 0;
                if (found) {
                    int switched = at + new int[]{0, -1, 1}[Integer.parseInt(params.get("switchType"))];
                    Map<String, Object> info = new HashMap<>();
                    if (switched >= 0 && switched < videos.size()) {
                        info.put("videoPreviewInfo", Collections.singletonMap("video", videos.get(switched)));
                    }
                    data = info;
                }
                break;
            }
            case "/shareVideo.json": {
                int at = indexOf(params.get("videoId"));
                found = at >= 0;
                if (found) {
                    Map<String, Object> video = videos.get(at);
                    Map<String, Object> share = new LinkedHashMap<>();
                    share.put("videoId", String.valueOf(video.get("videoId")));
                    share.put("title", video.get("title"));
                    share.put("copyWrite", video.get("copyWrite"));
                    share.put("shareUrl", url() + "share/video/" + video.get("videoId"));
                    share.put("coverImg", video.get("coverImg"));
                    data = share;
                }
                break;
            }
            default:
                found = false;
        }
        // kept once its answer is made: a test that has seen it may put the video that it lacked
        requests.add(query == null ? path : path + "?" + decode(query));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", found);
        body.put("code", found ? "0" : "404");
        body.put("message", found ? "" : "no such video or path: " + path);
        body.put("data", data);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private int indexOf(String videoId) {
        for (int i = 0; i < videos.size(); i++) {
            if (String.valueOf(videos.get(i).get("videoId")).equals(videoId)) {
                return i;
            }
        }
        return -1;
    }

    private static Map<String, Object> items(List<Map<String, Object>> items) {
        return Collections.singletonMap("items", items);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
