package com.lanvitor.android.jarvis.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: a web page opened the way its callers open it (route jarvisWebview.open), and the
 * page's side of the Jockey bridge, which Robolectric's web view doesn't run: a bridge call is the
 * jockey:// URL that the page loads, native replies and events are the JavaScript loaded into the
 * web view.
 */
public final class Page {

    /**
     * Matches only a whole triggerCallback URL. Group 1 is the single-quoted JSON argument, in
     * which any single quote arrives escaped as \'.
     */
    private static final Pattern REPLY = Pattern.compile("^javascript:Jockey && Jockey\\.triggerCallback\\('(.*)'\\)$");
    /**
     * Groups are the event name (no double quotes), the numeric event id, and the JSON data. The
     * greedy last group runs to the final ')', so data that contains parentheses still matches.
     */
    private static final Pattern EVENT = Pattern.compile("^javascript:Jockey && Jockey\\.trigger\\(\"([^\"]*)\", (\\d+), (.*)\\)$");

    public final Activity caller;
    public final ActivityController<JarvisWebviewActivity> controller;
    public final JarvisWebviewActivity activity;
    public final JarvisWebviewFragment fragment;
    public final WebView webView;
    /** What the route's caller got back. */
    public final List<Map<String, Object>> routeResults;
    /**
     * Each call() takes the next id, so a page's first bridge call is event 100 and its second is
     * 101.
     */
    private int nextId = 100;

    private Page(Activity caller, Intent intent, List<Map<String, Object>> routeResults) {
        this.caller = caller;
        this.routeResults = routeResults;
        // setup() runs create, start and resume, so the fragment and its web view exist before
        // they are read below.
        controller = Robolectric.buildActivity(JarvisWebviewActivity.class, intent).setup();
        activity = controller.get();
        // Lets work the activity posted to the main looper during setup run before the fragment
        // and web view are taken.
        idle();
        fragment = activity.getJarvisWebviewFragment();
        webView = fragment.getWebView();
    }

    /** Opens the page through route jarvisWebview.open with the params (key, value, …). */
    public static Page open(Object... keyValues) {
        // A real activity gives the route a context to start the page from, and its shadow records
        // the intent that was started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        // Reads key/value pairs, so open("url", URL, "nav", nav) gives {url=URL, nav=nav}. An odd
        // count overruns the array, a non-String key fails the cast, and a repeated key keeps its
        // last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        final List<Map<String, Object>> results = new ArrayList<>();
        // The callback can fire many times over the page's life (load status, lifecycle), and each
        // result is appended in order to the list that the Page shares.
        Router.parse(RouteIntent.createWithParams("jarvisWebview", "open", params)).call(caller, new Callback() {
            @Override
            public void onResult(Map<String, Object> result) {
                results.add(result);
            }
        });
        // The activity is built from the exact intent the route started, so it sees the extras the
        // route put there.
        return new Page(caller, shadowOf(caller).getNextStartedActivity(), results);
    }

    public static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs every task due by then,
        // including those posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The page calls the bridge with the payload (JSON); returns what native code loaded last. */
    public String call(String bridge, String payloadJson) {
        // payloadJson is spliced in raw, so it must be valid JSON. call("X", "{}") gives
        // {"type":"X","payload":{}}.
        String message = "{\"type\":\"" + bridge + "\",\"payload\":" + payloadJson + "}";
        load("jockey://event/" + (nextId++) + "?" + encode(message));
        idle();
        // If no handler answers, nothing new is loaded and the earlier URL is returned, which is
        // how the tests detect an unanswered call.
        return lastLoaded();
    }

    /** The page answers native event id with the payload (JSON). */
    public void answer(int id, String payloadJson) {
        load("jockey://callback/" + id + "?" + encode("{\"payload\":" + payloadJson + "}"));
        idle();
    }

    private void load(String url) {
        // Simulates the page navigating to the URL. The client's return value is ignored.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    public String lastLoaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The data of the reply that the JavaScript loaded gives the page, or null when it is no reply. */
    public static Object replyData(String loaded) {
        // A null input gives null instead of throwing.
        Matcher m = loaded == null ? null : REPLY.matcher(loaded);
        if (m == null || !m.matches()) {
            return null;
        }
        // Undoes the \' escaping before parsing and returns the "data" entry. Gson reads JSON
        // numbers as Double, so an action of 1 comes back as 1.0.
        return new Gson().fromJson(m.group(1).replace("\\'", "'"), Map.class).get("data");
    }

    /** The native event the JavaScript loaded sends: {name, id, data}, or null when it is none. */
    public static Object[] event(String loaded) {
        Matcher m = loaded == null ? null : EVENT.matcher(loaded);
        if (m == null || !m.matches()) {
            return null;
        }
        // Returns {name, id as int, data parsed by Gson into maps, lists, Strings and Doubles}.
        return new Object[]{m.group(1), Integer.parseInt(m.group(2)), new Gson().fromJson(m.group(3), Object.class)};
    }

    private static String encode(String text) {
        try {
            // URLEncoder uses form encoding and turns spaces into '+'. Replacing that with %20
            // keeps a space a space under plain URI percent-decoding, which leaves '+' as it is.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
