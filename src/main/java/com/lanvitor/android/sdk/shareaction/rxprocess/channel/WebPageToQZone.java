/*
 * Works like the QQ web page share, but WebPageToQQ.limited cuts the title and summary to Qzone's
 * limits, and the key is "qzone:imageText".
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.ShareStringUtil;

/**
 * A web page card to Qzone, through QQShareActivity; title and summary cut to Qzone's limits.
 */
public class WebPageToQZone extends ShareSubscriber<ShareModel> {

    public WebPageToQZone(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(ShareModel shareModel) {
        shareByQQ("qzone:imageText", WebPageToQQ.limited(shareModel, ShareStringUtil.ShareChannel.QZone));
    }
}
