/*
 * Builds and caches a User-Agent string. It takes the WebView's default agent, replaces control
 * characters and those from 0x7f up with '?', then adds a space and a "key/value" list built from
 * the static defaultHeaders map. The map gets device fields when the class loads, app name and
 * version from init, and the installed versions of two fixed packages on the first getAppInfo
 * call. Both strings are computed once under the class lock and then cached, so init must run
 * before the first getAppInfo or getUserAgent, and later changes to the map never reach the cached
 * strings.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvitor.android.jarvis.webview.util.AppPackageInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class UserAgentProvider {
    public static final Map<String, String> defaultHeaders = new HashMap<>();

    UserAgentProvider() {}

    /**
     * From API 17 on, the static WebSettings.getDefaultUserAgent is used. Older versions build a
     * WebSettings by reflection, then fall back to creating and destroying a throwaway WebView,
     * and return an empty string if both fail.
     */
    static String getWebViewUserAgent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return DefaultUserAgent.getDefaultUserAgent(context);
        } else {
            try {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    return settings.getUserAgentString();
                } finally {
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                System.err.println("API level: " + Build.VERSION.SDK_INT + ", error: " + e);
                String ua = "";
                try {
                    WebView webView = new WebView(context);
                    ua = webView.getSettings().getUserAgentString();
                    webView.destroy();
                } catch (Exception e2) {
                    System.err.println(ua.isEmpty() ? "Can't create WebView instance to get UA" : ("Got UA, but something was wrong: " + e2));
                }

                return ua;
            }
        }
    }

    /**
     * Entries with a null value are skipped. Pairs follow HashMap iteration order, which is not
     * fixed; for example, su_Platform=Android and su_Device="Model X" may give
     * "su_Platform/Android su_Device/Model+X".
     */
    private static String joinParams(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        String value;
        for (Map.Entry<String, String> param : params.entrySet()) {
            value = param.getValue();
            if (value != null) {
                stringBuilder.append(param.getKey()).append("/").append(encodeToken(value)).append(' ');
            }
        }
        // Removes the trailing space after the last pair; an empty builder means every value was
        // null.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Replace '/' and spaces with '+', then use basic url encoding for token while keeping '+'.
     * If encoding is not supported, just return the replaced value.
     */
    private static String encodeToken(String value) {
        // "1.2/beta 3" becomes "1.2+beta+3". URLEncoder would turn those '+' into %2B, so the
        // second replaceAll turns them back, while other reserved characters stay percent-encoded.
        value = value.replaceAll("[/ ]", "+");
        try {
            return URLEncoder.encode(value, "UTF-8").replaceAll("%2[Bb]", "+");
        } catch (UnsupportedEncodingException ignored) {
        }

        return value;
    }

    /**
     * Replace control characters and characters from 0x7f upward with the passed replacement,
     * but keep tabs and drop NUL characters.
     *
     * @return the original string if there were no changes or the new string with replacements.
     */
    private static String replaceControlChars(String userAgent, char replacement) {
        int len = userAgent.length();
        StringBuilder sb = null;
        for (int i = 0; i < len; i++) {
            char c = userAgent.charAt(i);
            if (c <= 0x1f && c != 0x9 || c >= 0x7f) {
                if (sb == null) {
                    sb = new StringBuilder(userAgent.length());
                    sb.append(userAgent, 0, i);
                }
                if (c > 0) {
                    sb.append(replacement);
                }
            } else if (sb != null) {
                sb.append(c);
            }
        }
        return sb != null ? sb.toString() : userAgent;
    }

    public static void init(Application application, String appName, String appVersion) {
        UserAgentProvider.application = application;
        AppPackageInfo.setPackageManager(application.getPackageManager());

        // Overwrites the null placeholders put in when the class loaded. Calling init after
        // getAppInfo has cached its result does not change that result.
        defaultHeaders.put("su_AppName", appName);
        defaultHeaders.put("su_AppVersion", appVersion);
    }

    private static Application application;

    private static String cachedAppInfo;

    /**
     * Get User-Agent info to access your server with headers.
     *
     * @return app info
     */
    public static String getAppInfo() {
        // The package lookups and the join happen only once, using whatever map values exist at
        // that moment.
        String appInfo = cachedAppInfo;
        if (appInfo == null) {
            synchronized (UserAgentProvider.class) {
                appInfo = cachedAppInfo;
                if (appInfo == null) {
                    // Adds a version entry for each of two fixed package names. When
                    // AppPackageInfo gives null for a package, no entry is added for it.
                    AppPackageInfo appPackageInfo = AppPackageInfo.forPackageName("com.tencent.mm");
                    if (appPackageInfo != null) {
                        defaultHeaders.put("su_vw", appPackageInfo.getVersionName() + "." + appPackageInfo.getVersionCode());
                    }
                    appPackageInfo = AppPackageInfo.forPackageName("com.eg.android.AlipayGphone");
                    if (appPackageInfo != null) {
                        defaultHeaders.put("su_va", appPackageInfo.getVersionName());
                    }
                    cachedAppInfo = appInfo = joinParams(defaultHeaders);
                }
            }
        }
        return appInfo;
    }

    private static String cachedUserAgent;

    public static String getUserAgent() {
        String userAgent = cachedUserAgent;
        if (userAgent == null) {
            synchronized (UserAgentProvider.class) {
                userAgent = cachedUserAgent;
                if (userAgent == null) {
                    // Uses the application stored by init, and joins the cleaned WebView agent and
                    // the app info with one space.
                    cachedUserAgent = userAgent = replaceControlChars(getWebViewUserAgent(application), '?') + ' ' + getAppInfo();
                }
            }
        }
        return userAgent;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static class DefaultUserAgent {
        static String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }
    }

    static {
        // Runs once when the class loads. The app name and version keys start as null so that
        // joinParams leaves them out until init supplies values.
        defaultHeaders.put("su_Platform", "Android");
        defaultHeaders.put("Jockey", "true");
        defaultHeaders.put("su_OSVersion", Build.VERSION.RELEASE);
        defaultHeaders.put("su_Device", Build.MODEL);
        defaultHeaders.put("su_DalvikVersion", System.getProperty("java.vm.version"));
        defaultHeaders.put("su_AppName", null);
        defaultHeaders.put("su_AppVersion", null);
    }

}
