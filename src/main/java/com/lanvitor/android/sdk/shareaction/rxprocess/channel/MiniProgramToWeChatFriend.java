/*
 * Sends a mini program card to a WeChat chat: the stream's item is the cover image, webPageMessage
 * builds the message from the same ShareModel, and its media object is then swapped for a
 * WXMiniProgramObject.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.ShareStringUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * A mini program card to a WeChat chat: the mini program's original id, page path and type
 * (0 release, 2 test), the web page for old WeChat versions, and the cover image.
 */
public class MiniProgramToWeChatFriend extends ShareSubscriber<ImageModel> {

    private final ShareModel mShareModel;

    public MiniProgramToWeChatFriend(ShareModel shareModel, IShareActionCallBack callBack) {
        super(callBack);
        mShareModel = shareModel;
    }

    @Override
    public void onNext(ImageModel cover) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // The link URL is the page shown where the mini program cannot open.
        miniProgram.webpageUrl = mShareModel.getLinkUrl();
        miniProgram.userName = mShareModel.getMiniProgramOriginID();
        miniProgram.path = mShareModel.getMiniProgramPath();
        miniProgram.miniprogramType = mShareModel.getMiniProgramType();
        WXMediaMessage message = WebPageToWeChatFriend.webPageMessage(mShareModel, cover, ShareStringUtil.ShareChannel.WeChat);
        // Must follow webPageMessage: replacing only mediaObject keeps whatever else that builder
        // set on the message, while the mini program becomes the shared content.
        message.mediaObject = miniProgram;
        sendToWeChat(message, SendMessageToWX.Req.WXSceneSession);
    }
}
