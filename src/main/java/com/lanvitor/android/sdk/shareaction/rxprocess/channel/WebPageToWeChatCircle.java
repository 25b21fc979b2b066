/*
 * Receives the icon loaded by an earlier step and sends a web page message to the moments scene.
 * The message is built by WebPageToWeChatFriend.webPageMessage with the moments channel's text
 * limits.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.ShareStringUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * A web page card (title, summary, the icon as thumbnail) to WeChat moments.
 */
public class WebPageToWeChatCircle extends ShareSubscriber<ImageModel> {

    /**
     * Holds the link and texts, since the stream brings only the icon.
     */
    private final ShareModel mShareModel;

    public WebPageToWeChatCircle(ShareModel shareModel, IShareActionCallBack callBack) {
        super(callBack);
        mShareModel = shareModel;
    }

    @Override
    public void onNext(ImageModel icon) {
        sendToWeChat(WebPageToWeChatFriend.webPageMessage(mShareModel, icon, ShareStringUtil.ShareChannel.WeChatCircle),
                SendMessageToWX.Req.WXSceneTimeline);
    }
}
