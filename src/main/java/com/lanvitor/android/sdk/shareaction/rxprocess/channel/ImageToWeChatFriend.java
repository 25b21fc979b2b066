/*
 * Last share step that turns an ImageModel into a WeChat image message and sends it to a chat; the
 * package-visible builder is shared with the moments channel.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * An image (its compressed file, with its thumbnail) to a WeChat chat.
 */
public class ImageToWeChatFriend extends ShareSubscriber<ImageModel> {

    public ImageToWeChatFriend(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(ImageModel imageModel) {
        sendToWeChat(imageMessage(imageModel), SendMessageToWX.Req.WXSceneSession);
    }

    static WXMediaMessage imageMessage(ImageModel imageModel) {
        WXImageObject image = new WXImageObject();
        // The image goes by file path, not bytes, so the file must still exist when WeChat reads
        // it.
        image.setImagePath(imageModel.getImagePath());
        WXMediaMessage message = new WXMediaMessage(image);
        // Thumbnail bytes are taken as the model gives them, without resizing here.
        message.thumbData = imageModel.getIconBytes();
        return message;
    }
}
