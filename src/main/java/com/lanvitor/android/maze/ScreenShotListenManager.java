/*
 * Registers one ContentObserver on the internal image table and one on the external image table.
 * Every change re-queries the newest-added row of the table that changed and passes it through a
 * chain of filters before the listener is called. Callers create an instance, set the listener,
 * then pair startListen with stopListen; startListen does nothing while already listening. The
 * observer list, the reported paths and the start time are shared state, and the main-looper
 * handler runs every change.
 */
package com.lanvitor.android.maze;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the media store for new images while listening; an image added since listening began
 * whose path names a screenshot is reported once to the listener, on the main thread.
 */
public class ScreenShotListenManager {
    /**
     * DATA is the file path and DATE_TAKEN is in milliseconds since the epoch, the same scale as
     * System.currentTimeMillis in the age checks.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};
    /**
     * Matched as substrings of the lowercased path, so ".../Screenshots/Screenshot_1.png" matches
     * "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot",
            "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"};
    /** An image taken longer ago than this when its change arrives is not a fresh screenshot. */
    private static final long MAX_AGE_MS = 10_000;

    private final Context context;
    /**
     * Observers deliver onChange through this handler, so handleChange and the listener always run
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Paths already reported, so repeated notifications for the same image fire the listener once;
     * only stopListen clears it.
     */
    private final List<String> reported = new ArrayList<>();
    /**
     * Non-empty exactly while listening; startListen uses it as its already-started check.
     */
    private final List<ContentObserver> observers = new ArrayList<>();
    private OnScreenShotListener listener;
    private long startTime;

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (!observers.isEmpty()) {
            return;
        }
        startTime = System.currentTimeMillis();
        // Each uri gets its own observer, so handleChange queries the table that changed.
        for (final Uri uri : new Uri[]{MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI}) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    handleChange(uri);
                }
            };
            // With notifyForDescendants set to true, changes to individual image uris under the
            // table are delivered too.
            context.getContentResolver().registerContentObserver(uri, true, observer);
            observers.add(observer);
        }
    }

    public void stopListen() {
        for (ContentObserver observer : observers) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observers.clear();
        reported.clear();
        // The reset lets the next startListen open a fresh time window and report the same paths
        // again.
        startTime = 0;
    }

    private void handleChange(Uri uri) {
        String path = null;
        long taken = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                taken = cursor.getLong(1);
            }
        } catch (Exception e) {
            // A failed query leaves path null, and the change is then dropped by the check below.
            Log.e("ScreenShotListenManager", "query failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Example: listening began at t=1000 and an image taken at t=5000 is seen at t=12000;
        // 12000-5000=7000 is at most 10000, so it passes if its path has a keyword and is new.
        // Seen at t=16000 instead, the age of 11000 drops it.
        if (path == null || taken < startTime || System.currentTimeMillis() - taken > MAX_AGE_MS
                || !isScreenShot(path) || reported.contains(path)) {
            return;
        }
        // The path is recorded before the listener is called, and even when no listener is set, so
        // it won't be reported again until stopListen.
        reported.add(path);
        if (listener != null) {
            listener.onShot(path);
        }
    }

    private static boolean isScreenShot(String path) {
        // Locale.US keeps lowercasing stable under locales such as Turkish, where "I" would lower
        // to a dotless i and miss the keywords.
        String lower = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
