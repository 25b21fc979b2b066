/*
 * Singleton that holds webview state shared across the app: a count of active webview screens, a
 * list of page listeners, and one dispatcher that passes each page event on to every listener.
 * Static helpers sit alongside: reading the URL shown by a JarvisWebviewActivity, returning a
 * fragment's activity only while it is still usable, setting a fragment's result tag, and
 * reloading a fragment's URL after a text substitution. Package code reports page events through
 * the dispatcher, and outside code subscribes with addPageCallback.
 */
package com.lanvitor.android.jarvis.webview.core;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lanvitor.android.jarvis.webview.core.widget.webview.callback.JarvisWebviewPageCallback;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制
 */
public final class JarvisWebviewManager {
    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same counter
     * and listener list.
     */
    private static final JarvisWebviewManager instance = new JarvisWebviewManager();

    public static JarvisWebviewManager getInstance() {
        return instance;
    }

    /**
     * Returns an empty string when the activity is not a JarvisWebviewActivity or has no fragment
     * or webview; otherwise returns whatever the webview's getUrl gives.
     */
    public static String getUrl(Activity activity) {
        String webUrl = "";
        if (activity instanceof JarvisWebviewActivity) {
            JarvisWebviewActivity webviewActivity = (JarvisWebviewActivity) activity;
            JarvisWebviewFragment webViewFragment = webviewActivity.getJarvisWebviewFragment();
            if (webViewFragment != null && webViewFragment.getWebView() != null) {
                webUrl = webViewFragment.getWebView().getUrl();
            }
        }
        return webUrl;
    }

    private int activeCount = 0;

    void increaseActiveCount() {
        activeCount++;
    }

    /**
     * Clamps at zero so an unmatched decrease cannot leave a negative count: 0 becomes -1 and is
     * reset to 0.
     */
    void decreaseActiveCount() {
        activeCount--;
        if (activeCount < 0) {
            activeCount = 0;
        }
    }

    int getActiveCount() {
        return activeCount;
    }

    /**
     * Listeners are kept in the order they were added, and duplicates are not rejected. A callback
     * added twice receives each event twice, and one removePageCallback call drops only its first
     * occurrence.
     */
    private List<JarvisWebviewPageCallback> callbacks = new ArrayList<>();

    JarvisWebviewPageCallback getDispatcher() {
        return dispatcher;
    }

    /**
     * Each method loops over a copy of the list. A listener that adds or removes callbacks during
     * dispatch therefore cannot break the loop. Exceptions are caught per listener, so one failing
     * listener does not stop the rest from being notified.
     */
    private JarvisWebviewPageCallback dispatcher = new JarvisWebviewPageCallback() {
        @Override
        public void onPageTitle(String title) {
            for (JarvisWebviewPageCallback callback : new ArrayList<>(callbacks)) {
                try {
                    callback.onPageTitle(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageStarted(String url) {
            for (JarvisWebviewPageCallback callback : new ArrayList<>(callbacks)) {
                try {
                    callback.onPageStarted(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageFinished(String url) {
            for (JarvisWebviewPageCallback callback : new ArrayList<>(callbacks)) {
                try {
                    callback.onPageFinished(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageProgress(int progress) {
            for (JarvisWebviewPageCallback callback : new ArrayList<>(callbacks)) {
                try {
                    callback.onPageProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageError(int errorCode, String description, String failingUrl) {
            for (JarvisWebviewPageCallback callback : new ArrayList<>(callbacks)) {
                try {
                    callback.onPageError(errorCode, description, failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Null is ignored, so the list never holds null entries.
     */
    public void addPageCallback(JarvisWebviewPageCallback callback) {
        if (callback != null) {
            this.callbacks.add(callback);
        }
    }

    public void removePageCallback(JarvisWebviewPageCallback callback) {
        if (callback != null) {
            this.callbacks.remove(callback);
        }
    }

    /**
     * A non-null result means the fragment is alive and its activity exists, is not destroyed and
     * is not finishing. Any failed check yields null, so callers only need a single null test.
     */
    public static Activity getActivity(Fragment fragment) {
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return null;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }
        // Activity.isDestroyed exists only from API 17, so older devices skip this check and rely
        // on the isFinishing test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    public static void setWebTag(JarvisWebviewFragment fragment, String tag) {
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        fragment.setResultTag(tag);
    }

    /**
     * Replaces every literal occurrence of key in the fragment's current load URL and loads the
     * result. For example, "a.html?t=TOKEN" with key "TOKEN" and value "42" loads "a.html?t=42".
     * If key is absent, the same URL is reloaded. Any empty argument, or a dead fragment, makes
     * this a no-op.
     */
    public static void loadWithReplaceUrl(JarvisWebviewFragment fragment, String key, String value) {
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        String url = fragment.getLoadUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        fragment.load(url.replace(key, value));
    }
}
