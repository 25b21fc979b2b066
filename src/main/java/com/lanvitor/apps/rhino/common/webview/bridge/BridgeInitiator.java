package com.lanvitor.apps.rhino.common.webview.bridge;

import android.content.Context;
import android.widget.Toast;

import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareAdapterItem;
import com.lanvitor.android.jarvis.webview.bridge.widget.OnShareItemClickListener;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.R;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.apps.rhino.common.constant.ProtocolConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of two bridges of the web container, reached through routes GPSBridge and H5ShareBridge.
 */
public class BridgeInitiator {

    /** GPSBridge: the page gets the device's location, as the location route (getGPS) answers it. */
    public static class GPSBridgeInitiator {

        public static void handleGpsBridge(Context context, List<Integer> routerCallBackList, final JarvisWebviewData tower) {
            // The bridge takes no parameters (its data is no map of the route's), so the route is called bare.
            Object code = Router.parse(ProtocolConstants.OPEN_GPS).call(context, new Callback() {
                @Override
                public void onResult(Map<String, Object> location) {
                    tower.setResult(location);
                }
            });
            // the page's fragment drops the route's callback when it closes
            if (code instanceof Integer) {
                routerCallBackList.add((Integer) code);
            }
        }
    }

    /**
     * H5ShareBridge: the page's share content (title, content, url, image) becomes the web container's
     * share sheet, one item a share app; a tap shares the content as a link to that app.
     */
    public static class ShareBridgeInitiator {

        private static final int WECHAT = 1;
        private static final int WECHAT_CIRCLE = 2;
        private static final int QQ = 3;
        private static final int DINGDING = 4;

        public static void handleOpenVC(final Context context, String protocol, List<Integer> routerCallBackList,
                                        JarvisWebviewData<Map<String, Object>, ShareAdapterItem> tower) {
            Map<String, Object> data = tower.getData();
            final ShareModel shareModel = new ShareModel();
            shareModel.setTitle(text(data, "title"));
            shareModel.setSummary(text(data, "content"));
            shareModel.setLinkUrl(text(data, "url"));
            shareModel.setIconUrl(text(data, "image"));
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(WECHAT, "微信", R.drawable.pure_socialize_wechat));
            items.add(new MenuItem(WECHAT_CIRCLE, "朋友圈", R.drawable.pure_socialize_wxcircle));
            items.add(new MenuItem(QQ, "QQ", R.drawable.pure_socialize_share_qq));
            items.add(new MenuItem(DINGDING, "钉钉", R.drawable.pure_socialize_share_dingding));
            tower.setResult(new ShareAdapterItem(items, new OnShareItemClickListener() {
                @Override
                public void onItemClick(MenuItem item, int position) {
                    IShareActionCallBack callBack = new IShareActionCallBack() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    switch (item.getId()) {
                        case WECHAT:
                            ShareEngine.shareToWeChatFriend(context, shareModel, callBack);
                            break;
                        case WECHAT_CIRCLE:
                            ShareEngine.shareToWeChatCircle(context, shareModel, callBack);
                            break;
                        case QQ:
                            ShareEngine.shareToQQ(context, shareModel, callBack);
                            break;
                        default:
                            ShareEngine.shareToDingDing(context, shareModel, callBack);
                            break;
                    }
                }
            }));
        }

        private static String text(Map<String, Object> data, String key) {
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        }
    }
}
