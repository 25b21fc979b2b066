/*
 * Opens JarvisWebviewActivity with the page settings packed into intent extras under the key
 * constants below. The caller's params map goes in as one JSON string, and the router id is always
 * added.
 */
package com.lanvitor.android.jarvis.webview.connectors.initiator;

import android.content.Context;
import android.content.Intent;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class JarvisWebviewInitiator {
    /**
     * The constants are the extra keys written below; the JSON data key and the router id key are
     * literals that do not use them.
     */
    public static class JarvisActivityPage {
        public static final String URL = "url";
        public static final String AUTO_PLAY = "autoPlay";
        public static final String DATA = "data";
        public static final String NAV = "nav";
        public static final String BUNDLE_NAME = "bundleName";
        public static final String REFRESH_ENABLE = "refreshEnable";
        public static final String REFRESH_PROTOCOL = "refreshProtocol";

        /**
         * 打开本地 tower 页面
         *
         * @param context       context 信息
         * @param routerId      路由 id
         * @param url           对应的 url 资源
         * @param nav           nav 配置
         * @param params        传递给 tower 的参数
         * @param bundleName    h5 包
         * @param refreshEnable 是否可以刷新
         * @param refreshProtocol 刷新请求协议
         * @param autoPlay      autoPlay 参数
         */
        public static void openJarvisWebviewActivity(Context context, int routerId, String url,
                                                     HashMap nav, Map params, String bundleName,
                                                     Boolean refreshEnable, String refreshProtocol, Boolean autoPlay) {
            // A HashMap nav and the Boolean arguments match Intent's Serializable overload, so a
            // null refreshEnable or autoPlay is stored as null rather than unboxed.
            Intent intent = new Intent(context, JarvisWebviewActivity.class);
            intent.putExtra(URL, url);
            intent.putExtra(JarvisActivityPage.NAV, nav);
            intent.putExtra(BUNDLE_NAME, bundleName);
            intent.putExtra(REFRESH_ENABLE, refreshEnable);
            intent.putExtra(REFRESH_PROTOCOL, refreshProtocol);
            intent.putExtra(AUTO_PLAY, autoPlay);
            // params is turned into a single JSON string through the shared Gson; when params is
            // null the extra is left out entirely.
            if (params != null) {
                intent.putExtra("Tower_h5_data", GsonUtil.getGson().toJson(params));
            }
            intent.putExtra("__RouterId__", routerId);
            context.startActivity(intent);
        }
    }
}
