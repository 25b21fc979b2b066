/*
 * Turns a single-share request from the page into one typed share item and sends it, with the
 * chosen platform, to a native handler through IntellijCall. onTriggered picks a builder by the
 * numeric share type, and each builder copies the matching fields into its own item class.
 * dispatchShare then sends the item under an action name that also serves as the payload key. The
 * JS callback passed in is not used.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.share;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.H5SingleShareItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareBeautyItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareLinkItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareMultiImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.SharePicItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareTextItem;
import com.lanvitor.android.jarvis.webview.bridge.util.IntellijCallUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

import java.util.List;

public class H5SingleShareBridge extends JarvisWebviewJsBridge<H5SingleShareItem, Void> {
    /**
     * Prefix for the error log written by dispatchShare.
     */
    private static String logTag = "H5SingleShareBridge";
    /**
     * A share type outside 0 to 4 matches no branch, so nothing is sent and no error is logged.
     */
    @Override
    public void onTriggered(final JarvisWebviewFragment fragment, String url, H5SingleShareItem singleShareBean,
        JsToNativeCallBack<Void> callBack) {
        //分享类型，0.图片，1.文本，2.链接，3.shareBeauty, 4.shareMultiImage
        if (singleShareBean.getSharetype() == 0) {
            sendPicShare(fragment, singleShareBean);
        } else if (1 == singleShareBean.getSharetype()) {
            sendTextShare(fragment, singleShareBean);
        } else if (2 == singleShareBean.getSharetype()) {
            sendLinkShare(fragment, singleShareBean);
        } else if (3 == singleShareBean.getSharetype()) {
            sendBeautyShare(fragment, singleShareBean);
        } else if (4 == singleShareBean.getSharetype()) {
            sendMultiImageShare(fragment, singleShareBean);
        }
    }

    private void sendPicShare(JarvisWebviewFragment fragment,
        H5SingleShareItem singleShareBean) {
        SharePicItem sharedItem = new SharePicItem();
        // Both image values are passed on as given. Neither is checked for null or empty here.
        sharedItem.setFullImage(singleShareBean.getShareFullImage());
        sharedItem.setThumbnailImage(singleShareBean.getShareThumbnailImage());
        dispatchShare(fragment, singleShareBean.getPlatform(), sharedItem, "sharePic");
    }

    private void sendTextShare(JarvisWebviewFragment fragment, H5SingleShareItem singleShareBean) {
        ShareTextItem sharedItem = new ShareTextItem();
        sharedItem.setText(singleShareBean.getShareText());
        dispatchShare(fragment, singleShareBean.getPlatform(), sharedItem, "shareText");
    }

    private void sendLinkShare(JarvisWebviewFragment fragment, H5SingleShareItem singleShareBean) {
        ShareLinkItem sharedItem = new ShareLinkItem();
        // Title, content, url and image url are copied unchanged, so empty values reach the
        // handler as they are.
        sharedItem.setTitle(singleShareBean.getTitle());
        sharedItem.setContent(singleShareBean.getContent());
        sharedItem.setUrl(singleShareBean.getUrl());
        sharedItem.setImageUrl(singleShareBean.getImageUrl());
        dispatchShare(fragment, singleShareBean.getPlatform(), sharedItem, "shareLink");
    }

    private void sendBeautyShare(JarvisWebviewFragment fragment, H5SingleShareItem singleShareBean) {
        ShareBeautyItem sharedItem = new ShareBeautyItem();
        sharedItem.setCarId(singleShareBean.getCarId());
        try {
            // A failure while copying the image list is only printed. The share still goes out
            // with the remaining fields.
            sharedItem.setImgs(singleShareBean.getImgs());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedItem.setBrand(singleShareBean.getBrand());
        sharedItem.setAvatarUrl(singleShareBean.getAvatarUrl());
        sharedItem.setCarUrl(singleShareBean.getCarUrl());
        sharedItem.setDate(singleShareBean.getDate());
        sharedItem.setMile(singleShareBean.getMile());
        sharedItem.setSeries(singleShareBean.getSeries());
        sharedItem.setPrice(singleShareBean.getPrice());
        dispatchShare(fragment, singleShareBean.getPlatform(), sharedItem, "shareBeauty");
    }

    private void sendMultiImageShare(JarvisWebviewFragment fragment, H5SingleShareItem singleShareBean) {
        // Copies the same fields as sendBeautyShare, but into ShareMultiImageItem and under the
        // shareMultiImage action, so the two reach different handlers.
        ShareMultiImageItem sharedItem = new ShareMultiImageItem();
        sharedItem.setCarId(singleShareBean.getCarId());
        try {
            sharedItem.setImgs(singleShareBean.getImgs());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedItem.setBrand(singleShareBean.getBrand());
        sharedItem.setAvatarUrl(singleShareBean.getAvatarUrl());
        sharedItem.setCarUrl(singleShareBean.getCarUrl());
        sharedItem.setDate(singleShareBean.getDate());
        sharedItem.setMile(singleShareBean.getMile());
        sharedItem.setSeries(singleShareBean.getSeries());
        sharedItem.setPrice(singleShareBean.getPrice());
        dispatchShare(fragment, singleShareBean.getPlatform(), sharedItem, "shareMultiImage");
    }

    /**
     * The action string is both the call's method name and the key of the item. For example, a
     * text share becomes call H5SingleShareBridge/shareText with the keys routerCallBackList,
     * platform and shareText.
     */
    private void dispatchShare(JarvisWebviewFragment fragment, int platform, Object sharedItem, String action) {
        try {
            List<Integer> cbIds = fragment.getRouterCallBackList();
            FragmentActivity activity = fragment.getActivity();
            // Without router callback ids or an attached activity, the share is dropped silently.
            if (cbIds == null || activity == null) {
                return;
            }
            IntellijCallUtil.safeIntellijCall(
                IntellijCall.create("H5SingleShareBridge", action)
                    .put("routerCallBackList", cbIds)
                    .put("platform", platform)
                    .put(action, sharedItem),
                activity);
        } catch (Exception e) {
            // The same log label is used for every action, so only the exception message differs
            // between failures.
            LogUtil.instance().e(logTag + "->onShareMultiImageImmediately", e.getMessage());
        }
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "H5SingleShareBridge";
    }
}
