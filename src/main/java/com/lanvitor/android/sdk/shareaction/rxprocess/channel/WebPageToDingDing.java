/*
 * Builds a DingTalk web page message from the model's link, title, summary and icon URL and sends
 * it through the DingTalk API that ShareEngine holds. The result arrives later on DingTalk's
 * result screen, which finds the waiting callback through ActionQueue.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.shareimp.ActionQueue;

/**
 * A web page card (title, summary, icon URL) to DingTalk; DingTalk answers on the DDShareActivity.
 */
public class WebPageToDingDing extends ShareSubscriber<ShareModel> {

    public WebPageToDingDing(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(ShareModel shareModel) {
        DDWebpageMessage webPage = new DDWebpageMessage();
        webPage.mUrl = shareModel.getLinkUrl();
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = webPage;
        message.mTitle = shareModel.getTitle();
        message.mContent = shareModel.getSummary();
        // The thumbnail goes as a URL rather than bytes, so no image is loaded here.
        message.mThumbUrl = shareModel.getIconUrl();
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = message;
        // If DingTalk accepts the request, the callback is queued for its answer. If it refuses,
        // the share fails at once and nothing is queued, so the queue never holds a callback that
        // cannot be answered.
        if (ShareEngine.getIDDAPIEngine().sendReq(req)) {
            ActionQueue.INSTANCE.pushQueue(mCallBack);
        } else {
            mCallBack.onError("钉钉分享失败");
        }
    }
}
