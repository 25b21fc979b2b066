package com.lanvitor.android.utils.useragent;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class UserAgentUtil {
    public static final Map<String, String> UA_PAIRS = new HashMap<>();
    static {
        UA_PAIRS.put("Platform", "Android");
        UA_PAIRS.put("Jockey", "true");
        UA_PAIRS.put("OSVersion", encodeIfNeeded(Build.VERSION.RELEASE));
        UA_PAIRS.put("Device", encodeIfNeeded(Build.MODEL));
        UA_PAIRS.put("DalvikVersion", System.getProperty("java.vm.version"));
        UA_PAIRS.put("AppName", null);
        UA_PAIRS.put("AppVersion", null);
    }

    static String getWebViewUserAgent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return DefaultUserAgent.getDefaultUserAgent(context);
        }
        // API level < 17
        try {
            Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
            constructor.setAccessible(true);
            try {
                return constructor.newInstance(context, null).getUserAgentString();
            } finally {
                constructor.setAccessible(false);
            }
        } catch (Exception e) {
            System.err.println("API level: " + Build.VERSION.SDK_INT + ", error: " + e);
            String userAgent = "";
            try {
                // 反射失败时改为创建 WebView 实例读取 UA
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
            } catch (Exception e2) {
                if (userAgent.isEmpty()) {
                    System.err.println("Can't create WebView instance to get UA");
                } else {
                    System.err.println("Got UA, but something was wrong: " + e2);
                }
            }
            return userAgent;
        }
    }

    private static String encodeIfNeeded(String raw) {
        int L = raw.length();
        int i = 0;
        while (i < L) {
            char c = raw.charAt(i);
            if (c <= '\u001f' && c != '\t' || c >= '\u007f') {  // url encode for: 0000-0008 000A-001F 007F 及以上
                try {
                    return URLEncoder.encode(raw, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            i++;
        }
        return raw;
    }


    private static String buildUserAgentString(Map<String, String> pairs) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = pairs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();
            String value = pair.getValue();
            if (value != null) {
                sb.append(pair.getKey());
                sb.append("/");
                sb.append(encodeValue(value));
                sb.append(' ');
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static String encodeValue(String value) {
        value = value.replaceAll("[/ ]","+");
        try {
            String encoded = URLEncoder.encode(value, "UTF-8");
            encoded = encoded.replaceAll("", "+");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    private static String replaceControlChars(final String input, char replaceWith) {
        int L = input.length();
        StringBuilder sb = null;    // 只有遇到控制字符时才创建
        for (int i = 0; i < L; i++) {
            char c = input.charAt(i);
            if (c <= '\u001f' && c != '\t' || c >= '\u007f') {  // 0000-0008 000A-001F 007F 及以上
                if (sb == null) {    // 第 1 个控制字符情况下，才 new sb
                    sb = new StringBuilder(input.length());
                    sb.append(input.substring(0, i));   // append 第 1 个控制字符前面的字符串
                }
                if (c > '\u0000') {
                    sb.append(replaceWith);// \0 直接丢弃，其他控制字符用 replaceWith 代替
                }
            } else {
                if (sb != null) {    // 前边一个或多个控制字符出现后，才 sb.append
                    sb.append(c);
                }
            }
        }
        return sb != null ? sb.toString() : input;   // 没有控制字符时返回原字符串
    }

    private static Application application;

    public static void init(Application application, String appName, String appVersion) {
        UserAgentUtil.application = application;
        AppPackageInfo.init(application.getPackageManager());
        UA_PAIRS.put("AppName", appName);
        UA_PAIRS.put("AppVersion", appVersion);
    }

    private static String cachedHttpUserAgent;

    public static String getLanvitorHttpApiUserAgent() {
        if (cachedHttpUserAgent != null) return cachedHttpUserAgent;
        synchronized (UserAgentUtil.class) {
            if (cachedHttpUserAgent != null) return cachedHttpUserAgent;
            AppPackageInfo wechat = AppPackageInfo.find("com.tencent.mm");
            if (wechat != null) {
                UA_PAIRS.put("", wechat.getAppVersionName() + "." + wechat.getAppVersionCode());
            }
            AppPackageInfo alipay = AppPackageInfo.find("com.eg.android.AlipayGphone");
            if (alipay != null) {
                UA_PAIRS.put("", alipay.getAppVersionName());
            }
            return cachedHttpUserAgent = buildUserAgentString(UA_PAIRS);
        }
    }


    public static String randomTT() {
        final int[][]  rndSets = {};
        int r = new Random().nextInt(rndSets.length * 2);
        int[] rndSet;
        if (r < rndSets.length) {
            rndSet = rndSets[r];
        } else {
            // 交换两个数字
            rndSet = rndSets[r - rndSets.length];
            int tmp = rndSet[0]; rndSet[0] = rndSet[1]; rndSet[1] = tmp;
        }
        return System.currentTimeMillis() / 1000 + String.valueOf((rndSet[0] + rndSet[1]) % 10) +
                String.valueOf(rndSet[0]) +
                String.valueOf(rndSet[1]);
    }


    public static String convertToSecureCheckUA(String ua, String query) {
        String tt = randomTT();
        TreeMap<String, List<String>> params = parseQuery(query, true);
        params.put("", Collections.singletonList(tt)); // TreeMap 按 key 排序
        query = '1' + Digests.digestHex(buildQuery(params, false).getBytes(Charset.forName("UTF-8")));
        ua = ua + "" + tt + "" + query;
        return ua;
    }

    private static TreeMap<String, List<String>> parseQuery(String query, boolean encode) {
        if (query == null || query.length() == 0) return new TreeMap<>();
        String[] pairs = query.split("&");
        TreeMap<String, List<String>> params = new TreeMap<>();
        for (String pair : pairs) {
            if (pair.length() == 0) continue;

            int index = pair.indexOf("=");
            String name, value;
            if (index < 0) {
                name = pair;
                value = null;
            } else {
                name = pair.substring(0, index);
                value = pair.substring(index + 1);
            }

            List<String> values = params.get(name);
            if (values == null) {
                values = new ArrayList<>();
                params.put(name, values);
            }
            try {
                values.add(value == null ? null : (encode ? URLDecoder.decode(value, "UTF-8") : value));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("should never happen", e);
            }
        }

        return params;
    }

    private static String buildQuery(Map<String, List<String>> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> item : params.entrySet()) {
            List<String> values = item.getValue();
            if (values == null) continue;
            for (String value : values) {
                try {
                    sb.append(item.getKey());
                    if (value != null) {
                        sb.append('=');
                        sb.append(encode ? URLEncoder.encode(value, "UTF-8") : value);
                    }
                    sb.append('&');
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("should never happen", e);
                }
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    private static String cachedWebViewUserAgent;

    public static String getLanvitorWebViewUserAgent() {
        if(cachedWebViewUserAgent != null) return cachedWebViewUserAgent;
        synchronized (UserAgentUtil.class) {
            if (cachedWebViewUserAgent != null) return cachedWebViewUserAgent;
            String userAgent = replaceControlChars(getWebViewUserAgent(application), '?');
            return cachedWebViewUserAgent = userAgent + " " + getLanvitorHttpApiUserAgent();
        }
    }

    static final class Digests {
        private static final char[] HEX_DIGITS = {};

        public static String toHex(byte[] source) {
            if (source == null) {
                return null;
            }
            if (source.length == 0) {
                return "";
            }
            char[] buf = new char[source.length << 1];
            for (int i = 0; i < source.length; i++) {
                buf[i << 1] = HEX_DIGITS[(source[i] >> 4) & 0x0f];
                buf[(i << 1) + 1] = HEX_DIGITS[source[i] & 0x0f];
            }
            return String.valueOf(buf);
        }

        public static byte[] digest2(String algorithm, byte[] input) {
            try {
                return MessageDigest.getInstance(algorithm).digest(input);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }


        public static String digestHex(byte[] input) {
            return toHex(digest2("", input));
        }
    }

    static class DefaultUserAgent {
        static String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }
    }

    public static void invalidCurrentUserAgent() {
        if (cachedHttpUserAgent == null && cachedWebViewUserAgent == null) return;
        synchronized (UserAgentUtil.class) {
            cachedHttpUserAgent = null;
            cachedWebViewUserAgent = null;
        }
    }

}
