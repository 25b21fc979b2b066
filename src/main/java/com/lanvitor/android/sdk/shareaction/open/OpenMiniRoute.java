/*
 * Turns router calls into ShareEngine shares to a friend chat, the timeline or a mini program, and
 * reports each outcome back through Router.invokeCallback under the caller's requestCode. Each
 * public method picks a path from its arguments. A non-empty image path shares that image, with
 * scene defaulting to 0. Otherwise the text fields are copied into a ShareModel. Mini-program
 * shares first parse a JSON string with Gson into MiniProgramModel. All shares get their callback
 * from getCallback, so the router sees shareResult 1 for complete, 0 for error and -1 for cancel.
 */
package com.lanvitor.android.sdk.shareaction.open;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.MiniProgramModel;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.shareimp.MiniProgramActionImp;
import com.lanvitor.android.sdk.shareaction.shareimp.WechatShareActionImp;

import java.util.HashMap;
import java.util.Map;

public class OpenMiniRoute {

    private static final String TAG = OpenMiniRoute.class.getSimpleName();

    /**
     * Builds a WechatShareActionImp subclass that runs the superclass handler first and then posts
     * a one-entry map under the captured requestCode, so the router can match the answer to its
     * original request.
     */
    private static IShareActionCallBack getCallback(final int requestCode) {
        return new WechatShareActionImp() {
            @Override
            public void onComplete() {
                super.onComplete();
                Map<String, Object> result = new HashMap<>();
                result.put("shareResult", 1);
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void onError(String failReason) {
                super.onError(failReason);
                Map<String, Object> result = new HashMap<>();
                result.put("shareResult", 0);
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                Map<String, Object> result = new HashMap<>();
                result.put("shareResult", -1);
                Router.invokeCallback(requestCode, result);
            }
        };
    }

    /**
     * Mini-program variant of getCallback: hands each result on to it, so the same "shareResult"
     * values reach the router.
     */
    private static MiniProgramActionImp getMiniProgramCallback(final int requestCode, boolean isTest) {
        // A fresh router callback is made for each share and captured. The overrides below replace
        // MiniProgramActionImp's own handlers and only forward to it, while its
        // WechatShareActionImp handlers still run inside answer.
        final IShareActionCallBack answer = getCallback(requestCode);
        return new MiniProgramActionImp(isTest) {
            @Override
            public void onComplete() {
                answer.onComplete();
            }

            @Override
            public void onError(String failReason) {
                answer.onError(failReason);
            }

            @Override
            public void onCancel() {
                answer.onCancel();
            }
        };
    }

    /**
     * 分享文本、图片、图文到微信好友
     *
     * @param requestCode requestCode
     * @param isMiniProgram 是否分享小程序
     * @param miniProgramJson 分享小程序的构造Json
     * @param imagePath 图片路径
     */
    public static void shareToSession(Activity activity, int requestCode, Boolean isMiniProgram,
        String miniProgramJson, String imagePath, Boolean isTest, String title, String desc, String thumbUrl,
        String url, Integer scene) {

        // A null isMiniProgram counts as false and falls through to the image or text paths. When
        // it is true but the JSON is empty, nothing is shared and the router is never called back
        // for this requestCode.
        if (isMiniProgram != null && isMiniProgram) {
            if (!TextUtils.isEmpty(miniProgramJson)) {
                //小程序分享
                shareToMimiProgram(activity, requestCode, miniProgramJson, imagePath, isTest);
            }
        } else if (!TextUtils.isEmpty(imagePath)) {
            //图片分享
            if (scene == null) {
                // A missing scene falls back to 0 before it reaches ShareEngine.
                scene = 0;
            }
            ShareEngine.shareToWeChatFriend(activity, imagePath, scene, getCallback(requestCode));
        } else {
            //文字或者文字+缩略图
            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(title);
            // The summary is set only for a non-empty desc, so "" leaves the ShareModel's own
            // value in place.
            if (!TextUtils.isEmpty(desc)) {
                shareModel.setSummary(desc);
            }
            shareModel.setIconUrl(thumbUrl);
            shareModel.setLinkUrl(url);
            ShareEngine.shareToWeChatFriend(activity, shareModel, getCallback(requestCode));
        }
    }

    /**
     * 分享纯小程序
     */
    public static void shareToMimiProgram(Activity activity, int requestCode, String miniProgramJson,
        String shareimage, Boolean isShareOnlinePackage) {
        if (!TextUtils.isEmpty(miniProgramJson)) {

            // Gson throws on malformed JSON, and that exception reaches the caller because nothing
            // here catches it.
            MiniProgramModel miniProgramModel = new Gson().fromJson(miniProgramJson, MiniProgramModel.class);

            ShareModel shareModel = new ShareModel();
            shareModel.setIconUrl(miniProgramModel.getHdImageURLString());
            shareModel.setTitle(miniProgramModel.getMiniTitle());
            shareModel.setSummary(miniProgramModel.getMiniDesc());
            shareModel.setLinkUrl(miniProgramModel.getMiniURLString());
            shareModel.setMiniProgramOriginID(miniProgramModel.getUserName());
            shareModel.setMiniProgramPath(miniProgramModel.getPath());
            // 测试小程序为2，否则为0
            shareModel.setMiniProgramType(
                miniProgramModel.isMiniProgramTest() ? 2 : 0);
            // A missing flag means the online package. The wrapper therefore gets isTest = !true =
            // false, while the mini-program type above comes from the JSON alone.
            if (isShareOnlinePackage == null) {
                isShareOnlinePackage = true;
            }
            ShareEngine.shareMiniProgramToWeChatFriend(activity, shareModel,
                getMiniProgramCallback(requestCode, !isShareOnlinePackage));
        } else {
            // Only logs. No share starts and no router callback is made.
            Log.e(TAG, "shareToMimiProgram is empty!!!");
        }
    }

    /**
     * 分享文本、图片、图文到朋友圈
     */
    public static void shareToTimeline(Activity activity, int requestCode, String image, String title, String desc,
        String thumbUrl, Integer scene) {

        if (!TextUtils.isEmpty(image)) {
            if (scene == null) {
                scene = 0;
            }
            ShareEngine.shareToWeChatCircle(activity, image, scene, getCallback(requestCode));
        } else {
            // The text timeline path copies title and thumbUrl, passes desc in as the link URL,
            // and sets no summary.
            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(title);
            shareModel.setIconUrl(thumbUrl);
            shareModel.setLinkUrl(desc);

            ShareEngine.shareToWeChatCircle(activity, shareModel, getCallback(requestCode));
        }
    }

    /**
     * 分享文本到微信好友
     */
    public static void shareTextToSession(Activity activity, int requestCode, String title) {
        // Only the title is set, and ShareEngine receives it as plain text.
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(title);
        ShareEngine.sharePlainTextToWeChatFriend(activity, shareModel, getCallback(requestCode));
    }
}
