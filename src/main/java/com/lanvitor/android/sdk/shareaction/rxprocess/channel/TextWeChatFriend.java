/*
 * Wraps each text from the stream in a WeChat text message and sends it to a chat through the
 * shared sendToWeChat path of ShareSubscriber.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * Plain text (the model's title) to a WeChat chat.
 */
public class TextWeChatFriend extends ShareSubscriber<String> {

    public TextWeChatFriend(ShareModel shareModel, IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(String text) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        // The same text also fills the description, so the message carries it in both places.
        message.description = text;
        sendToWeChat(message, SendMessageToWX.Req.WXSceneSession);
    }
}
