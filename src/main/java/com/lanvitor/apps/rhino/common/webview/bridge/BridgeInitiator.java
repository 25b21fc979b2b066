/*
 * Implements the app side of web-container bridges: each handler reads the page's request from the
 * JarvisWebviewData, acts on it, and answers with setResult. GPS and image handlers call router
 * modules and record each route's callback id in routerCallBackList. Share handlers build a
 * ShareModel and call ShareEngine or route shareBase64. The four platform ids are held by
 * ShareBridgeInitiator and reused by SingleShareBridgeInitiator, so the sheet's item ids and the
 * single-share platform numbers must stay the same.
 */
package com.lanvitor.apps.rhino.common.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvitor.android.jarvis.webview.bridge.model.BrowseImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.CutImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;
import com.lanvitor.android.jarvis.webview.bridge.model.PickImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultBrowseImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultCutImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultPickImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareAdapterItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareLinkItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareMultiImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.SharePicItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareTextItem;
import com.lanvitor.android.jarvis.webview.bridge.widget.OnShareItemClickListener;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.MethodCallable;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.R;
import com.lanvitor.android.sdk.pureshare.util.StringUtils;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.ShareWeChatNoSDK;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.apps.rhino.common.constant.ProtocolConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of bridges of the web container, reached through routes GPSBridge, H5ShareBridge, CapturePicBridge,
 * BrowsePicBridge, CutImageBridge and H5SingleShareBridge.
 */
public class BridgeInitiator {

    /** GPSBridge: the page gets the device's location, as the location route (getGPS) answers it. */
    public static class GPSBridgeInitiator {

        public static void handleGpsBridge(Context context, List<Integer> routerCallBackList, final JarvisWebviewData tower) {
            // The bridge takes no parameters (its data is no map of the route's), so the route is called bare.
            Object code = Router.parse(ProtocolConstants.OPEN_GPS).call(context, new Callback() {
                @Override
                public void onResult(Map<String, Object> location) {
                    // The route's result map is passed to the page unchanged.
                    tower.setResult(location);
                }
            });
            // the page's fragment drops the route's callback when it closes
            if (code instanceof Integer) {
                // A non-Integer return means there is no callback id to record.
                routerCallBackList.add((Integer) code);
            }
        }
    }

    /**
     * H5ShareBridge: the page's share content (title, content, url, image) becomes the web container's
     * share sheet, one item a share app; a tap shares the content as a link to that app.
     */
    public static class ShareBridgeInitiator {

        /**
         * Ids of the sheet items; share switches on the same ids, so an item's id picks its share
         * call.
         */
        private static final int WECHAT = 1;
        private static final int WECHAT_CIRCLE = 2;
        private static final int QQ = 3;
        private static final int DINGDING = 4;

        public static void handleOpenVC(final Context context, String protocol, List<Integer> routerCallBackList,
                                        JarvisWebviewData<Map<String, Object>, ShareAdapterItem> tower) {
            // A null data map is allowed: text then gives null for every field.
            Map<String, Object> data = tower.getData();
            final ShareModel shareModel = new ShareModel();
            shareModel.setTitle(text(data, "title"));
            shareModel.setSummary(text(data, "content"));
            shareModel.setLinkUrl(text(data, "url"));
            shareModel.setIconUrl(text(data, "image"));
            // The sheet always shows these four items in this order, whatever the page asked for.
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(WECHAT, "微信", R.drawable.pure_socialize_wechat));
            items.add(new MenuItem(WECHAT_CIRCLE, "朋友圈", R.drawable.pure_socialize_wxcircle));
            items.add(new MenuItem(QQ, "QQ", R.drawable.pure_socialize_share_qq));
            items.add(new MenuItem(DINGDING, "钉钉", R.drawable.pure_socialize_share_dingding));
            // The sheet itself is the bridge's result; sharing happens later, on a tap.
            tower.setResult(new ShareAdapterItem(items, new OnShareItemClickListener() {
                @Override
                public void onItemClick(MenuItem item, int position) {
                    // shareModel is captured once, so every tap shares the same content.
                    share(context, item.getId(), shareModel);
                }
            }));
        }

        /** Shares the content as a link to the share app of the platform (an item's id of the sheet). */
        static void share(Context context, int platform, ShareModel shareModel) {
            IShareActionCallBack callBack = callBack(context);
            // An id outside 1 to 4 shares nothing and reports nothing.
            switch (platform) {
                case WECHAT:
                    ShareEngine.shareToWeChatFriend(context, shareModel, callBack);
                    break;
                case WECHAT_CIRCLE:
                    ShareEngine.shareToWeChatCircle(context, shareModel, callBack);
                    break;
                case QQ:
                    ShareEngine.shareToQQ(context, shareModel, callBack);
                    break;
                case DINGDING:
                    ShareEngine.shareToDingDing(context, shareModel, callBack);
                    break;
            }
        }

        /**
         * Errors are shown as a short toast on the given context; completion and cancel are
         * silent.
         */
        static IShareActionCallBack callBack(final Context context) {
            return new IShareActionCallBack() {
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
        }

        private static String text(Map<String, Object> data, String key) {
            // Any value is turned into text with String.valueOf, for example the number 3 becomes
            // "3"; a missing key gives null.
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        }
    }

    /**
     * CapturePicBridge, BrowsePicBridge, CutImageBridge: the page's pictures, through the media routes capturePic
     * (pictures picked and uploaded), browserPic (the gallery) and cutImage (a picture cropped); the route's answer
     * goes to the page.
     */
    public static class ImageBridgeInitiator {

        public static void capturePic(Context context, List<Integer> routerCallBackList,
                                      final JarvisWebviewData<PickImageItem, ResultPickImageItem> tower) {
            // The picker limits go to the route as alternating name and value params.
            PickImageItem item = tower.getData();
            open(context, routerCallBackList, "capturePic", new Callback() {
                @Override
                public void onResult(Map<String, Object> result) {
                    // Assumes the route's map has a "urls" list; it becomes the page's result as
                    // it is.
                    tower.setResult(new ResultPickImageItem((List<String>) result.get("urls")));
                }
            }, "maxPicCount", item.getMaxPicCount(), "startNum", item.getStartNum(), "pickerType", item.getPickerType());
        }

        public static void browsePic(Context context, List<Integer> routerCallBackList,
                                     final JarvisWebviewData<BrowseImageItem, ResultBrowseImageItem> tower) {
            BrowseImageItem item = tower.getData();
            open(context, routerCallBackList, "browserPic", new Callback() {
                @Override
                public void onResult(Map<String, Object> result) {
                    tower.setResult(new ResultBrowseImageItem((List<String>) result.get("urls")));
                }
            }, "pics", item.getPics(), "index", item.getIndex(), "enableDelete", item.getEnableDelete());
        }

        public static void cutImage(Context context, List<Integer> routerCallBackList,
                                    final JarvisWebviewData<CutImageItem, ResultCutImageItem> tower) {
            CutImageItem item = tower.getData();
            open(context, routerCallBackList, "cutImage", new Callback() {
                @Override
                public void onResult(final Map<String, Object> result) {
                    // the crop answers on a thread of its own; the page's web view takes the answer on the main one
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Either path or error may be missing from the map, in which case that
                            // field is null.
                            tower.setResult(new ResultCutImageItem((String) result.get("path"), (String) result.get("error")));
                        }
                    });
                }
            }, "imageUrl", item.getImageUrl(), "width", item.getWidth(), "height", item.getHeight());
        }

        /** Calls the module's open; the id of its callback goes to the page's list. */
        private static void open(Context context, List<Integer> routerCallBackList, String module, Callback callback,
                                 Object... params) {
            // Params are alternating name and value pairs, such as "imageUrl", url, "width", w.
            MethodCallable<?> route = Router.parseOrThrow(RouteIntent.createWithParams(module, "open", params));
            // The id is recorded before the call, so it is on the list even if the route answers
            // at once.
            routerCallBackList.add(route.requestCode());
            route.call(context, callback);
        }
    }

    /**
     * H5SingleShareBridge: one item straight to the share app of the platform (numbered as H5ShareBridge's sheet:
     * 1 WeChat, 2 WeChat Moments, 3 QQ, 4 DingTalk). A picture goes to WeChat or Moments (a base64 one through
     * route shareBase64) or QQ, a text to WeChat, a link to all four, several pictures to Moments; the share part
     * has none of these for the other platforms, nor a beauty share (shareBeauty).
     */
    public static class SingleShareBridgeInitiator {

        public static void sharePic(Context context, int platform, SharePicItem item) {
            // One image string serves every platform; only WeChat and Moments check it for a data:
            // prefix.
            String image = item.getFullImage();
            boolean wechat = platform == ShareBridgeInitiator.WECHAT;
            boolean circle = platform == ShareBridgeInitiator.WECHAT_CIRCLE;
            // QQ is checked first, so a data: image for QQ still goes to ShareEngine.shareToQQ as
            // it is.
            if (platform == ShareBridgeInitiator.QQ) {
                ShareEngine.shareToQQ(context, image, ShareBridgeInitiator.callBack(context));
            } else if ((wechat || circle) && image != null && image.startsWith("data:")) {
                // The destination is "friend" for WECHAT and "circle" for WECHAT_CIRCLE.
                Router.start(context, RouteIntent.createWithParams("shareBase64", "shareToWeChat",
                        "base64", image, "destination", wechat ? "friend" : "circle"));
            } else if (wechat) {
                ShareEngine.shareToWeChatFriend(context, image, ShareBridgeInitiator.callBack(context));
            } else if (circle) {
                // Platform DINGDING and unknown ids fall through every branch and share nothing.
                ShareEngine.shareToWeChatCircle(context, image, ShareBridgeInitiator.callBack(context));
            }
        }

        public static void shareText(Context context, int platform, ShareTextItem item) {
            if (platform == ShareBridgeInitiator.WECHAT) {
                ShareModel shareModel = new ShareModel();
                // The text is sent as the model's title, the only field set.
                shareModel.setTitle(item.getText());
                ShareEngine.sharePlainTextToWeChatFriend(context, shareModel, ShareBridgeInitiator.callBack(context));
            }
        }

        public static void shareLink(Context context, int platform, ShareLinkItem item) {
            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(item.getTitle());
            shareModel.setSummary(item.getContent());
            shareModel.setLinkUrl(item.getUrl());
            shareModel.setIconUrl(item.getImageUrl());
            // Reuses the sheet's share, so all four platforms are covered and failures show the
            // same toast.
            ShareBridgeInitiator.share(context, platform, shareModel);
        }

        public static void shareMultiImage(Activity activity, int platform, ShareMultiImageItem item) {
            if (platform == ShareBridgeInitiator.WECHAT_CIRCLE) {
                // The image list is copied and converted to URIs, and an empty string is passed as
                // the text.
                ShareWeChatNoSDK.shareMultiImgCircle(activity, "", StringUtils.convertUrlToUri(new ArrayList<>(item.getImgs())));
            }
        }
    }
}
