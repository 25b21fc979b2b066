/*
 * Receives the icon loaded by an earlier step, joins it with the link and texts kept from
 * construction, and sends a web page message to a chat. WebPageToWeChatCircle shares the message
 * building and differs only in channel limits and scene.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.ShareStringUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * A web page card (title, summary, the icon as thumbnail) to a WeChat chat.
 */
public class WebPageToWeChatFriend extends ShareSubscriber<ImageModel> {

    private final ShareModel mShareModel;

    public WebPageToWeChatFriend(ShareModel shareModel, IShareActionCallBack callBack) {
        super(callBack);
        mShareModel = shareModel;
    }

    @Override
    public void onNext(ImageModel icon) {
        sendToWeChat(webPageMessage(mShareModel, icon, ShareStringUtil.ShareChannel.WeChat), SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The link becomes the page object, the title and summary are cut to the given channel's
     * limits, and the icon's bytes become the thumbnail as they are, with no resizing here.
     */
    static WXMediaMessage webPageMessage(ShareModel shareModel, ImageModel icon, String channel) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareModel.getLinkUrl()));
        message.title = ShareStringUtil.checkCountOfCharacter(shareModel.getTitle(), channel, ShareStringUtil.SharePart.TITLE);
        message.description = ShareStringUtil.checkCountOfCharacter(shareModel.getSummary(), channel, ShareStringUtil.SharePart.SUMMARY);
        message.thumbData = icon.getIconBytes();
        return message;
    }
}
