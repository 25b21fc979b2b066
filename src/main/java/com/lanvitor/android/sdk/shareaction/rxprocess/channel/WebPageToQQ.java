/*
 * Cuts the model's title and summary to QQ's lengths for each part, then hands the model to
 * shareByQQ under the "qq:imageText" key.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.ShareStringUtil;

/**
 * A web page card to a QQ friend, through QQShareActivity; title and summary cut to QQ's limits.
 */
public class WebPageToQQ extends ShareSubscriber<ShareModel> {

    public WebPageToQQ(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(ShareModel shareModel) {
        shareByQQ("qq:imageText", limited(shareModel, ShareStringUtil.ShareChannel.QQ));
    }

    /**
     * Changes the given model in place and returns the same object, so the caller's model keeps
     * the shortened texts; WebPageToQZone reuses it with its own channel.
     */
    static ShareModel limited(ShareModel shareModel, String channel) {
        shareModel.setTitle(ShareStringUtil.checkCountOfCharacter(shareModel.getTitle(), channel, ShareStringUtil.SharePart.TITLE));
        shareModel.setSummary(ShareStringUtil.checkCountOfCharacter(shareModel.getSummary(), channel, ShareStringUtil.SharePart.SUMMARY));
        return shareModel;
    }
}
