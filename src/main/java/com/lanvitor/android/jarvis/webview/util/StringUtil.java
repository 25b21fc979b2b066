package com.lanvitor.android.jarvis.webview.util;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 是否为 jockey schme uri
     * @param uri uri
     * @return 是否为 jockey schme uri
     */
    public static boolean isJockeySchemeUri(String uri) {
        // Prefix checks are case-sensitive and throw on a null uri.
        return uri.startsWith("jockey://");
    }

    /**
     * 是否为 intent scheme uri
     * @param uri uri
     * @return 是否为 intent scheme uri
     */
    public static boolean isIntentSchemeUri(String uri) {
        return uri.startsWith("intent://");
    }

    /**
     * 是否为 android app scheme uri
     * @param uri uri
     * @return 是否为 android app scheme uri
     */
    public static boolean isAppSchemeUri(String uri) {
        return uri.startsWith("android-app://");
    }

    /**
     * 是否是 http 链接
     * @param uri uri
     * @return 是否是 http 链接
     */
    public static boolean isHttp(String uri) {
        // Also true for https and for any string that starts with http, e.g. "httpfoo".
        return !TextUtils.isEmpty(uri) && uri.length() >= 2 && uri.toLowerCase().startsWith("http");
    }

    /**
     * 获得包名中的 bundleName
     * @param packageName packageName
     * @return bundleName
     */
    public static String getBundleName(String packageName) {
        String bundleName = "";
        // Example: "com.car.app" gives "car"; fewer than two parts give the empty string.
        String[] packageStr = packageName.split("\\.");
        if (packageStr.length >= 2) {
            bundleName = packageStr[1];
        }
        return bundleName;
    }

    /**
     * 获得 Bundle 命名
     * @param fileName 文件名
     * @return Bundle 命名
     */
    public static String getBundleDir(String fileName) {
        // Removes every ".zip", not just a trailing one.
        return fileName.replace(".zip", "");
    }

    /**
     * 提取版本号
     * @param bundleName bundle 名字
     * @return 版本号
     */
    private static String extractVersion(String bundleName) {
        /*
          rc / beta 版本以"-"分隔, 取第二段并去掉".zip"；
          其余版本以"."分隔, 去掉前两段和最后一段, 剩余的内容即为版本号
         */
        String version = "";
        StringBuilder builder = new StringBuilder();

        // An "rc" or "beta" tag that follows a dash selects the dash rule.
        if ((bundleName.contains("-rc")) || (bundleName.contains("-beta"))) {
            String[] packageStrU = bundleName.split("-");
            if (packageStrU.length >= 2) {
                version = packageStrU[1].replace(".zip", "");
            }
        }
        else {
            // Example: "com.car.1.2.3.zip" gives "1.2.3".
            String[] packageStrC = bundleName.split("\\.");
            for (int i = 0; i < packageStrC.length; i++) {
                if (i == 0 || i == 1 || i == packageStrC.length - 1) {
                    continue;
                }
                builder.append(packageStrC[i]);
                if (i != packageStrC.length - 2) {

                    builder.append(".");
                }
            }
            version = builder.toString();
        }

        return version;
    }

    /**
     * 比较两个 bundle 版本号的大小
     *
     * @param bundleNameA 包名，带版本号
     * @param bundleNameB 包名，带版本号
     * @return bundleB 是否比 bundleA 更新 (是则返回 1, 否则返回 0)
     */
    public static int compareBundle(String bundleNameA, String bundleNameB) {
        try {
            // An empty A means B counts as newer; an empty B never does.
            if (TextUtils.isEmpty(bundleNameA)) {
                return 1;
            }
            if (TextUtils.isEmpty(bundleNameB)) {
                return 0;
            }

            int isALpha = 0;
            int isBLpha = 0;

            String versionA = extractVersion(bundleNameA);
            String versionB = extractVersion(bundleNameB);

            String[] versionAs = versionA.split("\\.");
            String[] versionBs = versionB.split("\\.");
            if (versionA.startsWith("rc") || versionA.startsWith("beta")) {
                isALpha = 1;
            }
            if (versionB.startsWith("rc") || versionB.startsWith("beta")) {
                isBLpha = 1;
            }

            // Example: "rc.3" against "rc.5" gives 1; differing tags such as rc against beta give
            // 1 regardless of number.
            if (isALpha == 1 && isBLpha == 1) {
                if (!TextUtils.equals(versionAs[0], versionBs[0])) {
                    return 1;
                }
                Long aN = Long.valueOf(versionAs[1]);
                Long bN = Long.valueOf(versionBs[1]);
                if (bN > aN) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
            else if (isALpha == 1) {
                return 1;
            }
            else if (isBLpha == 1) {
                return 1;
            }
            else {
                // Compares the shared prefix numerically, so "1.10" is newer than "1.9".
                int min = versionAs.length;
                if (versionBs.length < versionAs.length) {
                    min = versionBs.length;
                }
                int c = 0;
                for (int i = 0; i < min; i++) {
                    int aN = Integer.valueOf(versionAs[i]);
                    int bN = Integer.valueOf(versionBs[i]);
                    if (bN > aN) {
                        c = 1;
                        break;
                    }
                    else if (bN < aN) {
                        c = -1;
                        break;
                    }
                }
                if (c > 0) {
                    return 1;
                }
                else if (versionBs.length > versionAs.length && c == 0) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric part, counts as not newer.
            return 0;
        }
    }


    /**
     * 比较两个 bundle名字是否一致
     *
     * @param bundleNameA 包名
     * @param bundleNameB 包名
     * @return 是否 bundleA 和 bundleB 的 bundle 名字是否一致
     */
    public static int compareBundleName(String bundleNameA, String bundleNameB) {
        if (TextUtils.isEmpty(bundleNameA)) {
            return 0;
        }
        if (TextUtils.isEmpty(bundleNameB)) {
            return 0;
        }
        String[] packageStrA = bundleNameA.split("\\.");
        String[] packageStrB = bundleNameB.split("\\.");
        String bundleA = "";
        String bundleB = "";
        // Names with fewer than two dot-separated parts never match.
        if (packageStrA.length >= 2 && packageStrB.length >=2 ) {
            bundleA = packageStrA[1];
            bundleB = packageStrB[1];
        } else {
            return 0;
        }
        if (TextUtils.isEmpty(bundleA) || TextUtils.isEmpty(bundleB)) {
            return 0;
        } else if (bundleA.equals(bundleB)) {
            return 1;
        }
        return 0;
    }

    /**
     * 获得协议
     * @param clickAction the navigation click, e.g. closeClick or moreClick
     * @return 协议
     */
    public static String getProtocol(String clickAction){
        // Null or empty input gives null rather than a malformed link.
        if (TextUtils.isEmpty(clickAction)) {
            return null;
        }
        return "scheme://" + clickAction + "/jarvisWebviewNavigation";
    }


}
