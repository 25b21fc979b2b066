package com.lanvitor.android.jarvis.webview.navigation.util;

public class StringUtil {

    /**
     * Public and not final, so any caller can change the prefix that both methods check.
     */
    public static String SCHEMA_RESOURCE = "res://";

    // 是否为资源 id 形式的 url
    public static boolean isResourceIdUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }

        return url.startsWith(SCHEMA_RESOURCE) && url.length() > SCHEMA_RESOURCE.length();
    }

    // 获取资源id
    public static int getResourceIdFromString(String url) {
        if (!isResourceIdUrl(url)) {
            return 0;
        }
        try {
            String substring = url.substring(SCHEMA_RESOURCE.length());
            // Returns 0 for text after the prefix that is not a number or overflows int, the same
            // as for a URL without the prefix.
            return Integer.valueOf(substring);
        } catch (Exception ignore) {
            return 0;
        }
    }


}
