/*
 * Last step for sharing one image to the moments timeline, reusing ImageToWeChatFriend's message
 * builder.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * An image (its compressed file, with its thumbnail) to WeChat moments.
 */
public class ImageToWeChatCircle extends ShareSubscriber<ImageModel> {

    public ImageToWeChatCircle(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(ImageModel imageModel) {
        // WXSceneTimeline instead of WXSceneSession is the only difference from the chat share.
        sendToWeChat(ImageToWeChatFriend.imageMessage(imageModel), SendMessageToWX.Req.WXSceneTimeline);
    }
}
