/*
 * Subscribes to a stream of cover images and, for the first one, sends a video message to a WeChat
 * chat through ShareEngine's API instance. It requests a single item and builds the message from
 * the share data and the cover's icon bytes. A toast follows when sendReq reports false or the
 * stream errors, and completion does nothing.
 */
package com.lanvitor.apps.rhino.features.shortvideo.utils;

import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * The last step of ShareUtils.shareVideo: the video's share page as a video card to a WeChat chat,
 * titled with the video's title, its copy text as the description and the cover as thumbnail.
 */
public class VideoToWeChat implements FlowableSubscriber<ImageModel> {

    private final VideoShareData data;

    public VideoToWeChat(VideoShareData data) {
        this.data = data;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Only one cover is ever requested, so onNext runs at most once per subscription.
        s.request(1);
    }

    @Override
    public void onNext(ImageModel cover) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = data.getShareUrl();
        WXMediaMessage message = new WXMediaMessage(video);
        message.title = data.getTitle();
        message.description = data.getCopyWrite();
        message.thumbData = cover.getIconBytes();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!ShareEngine.getIWXAPIEngine().sendReq(req)) {
            // A refused send reuses the error path, so both failures show the same toast.
            onError(null);
        }
    }

    @Override
    public void onError(Throwable t) {
        FCToast.toast(ShareEngine.getContext(), "分享失败，请重试！", 0, 0);
    }

    @Override
    public void onComplete() {
    }
}
