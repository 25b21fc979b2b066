/*
 * Hands one image string, a local path or a URL, unchanged to the shared QQ path in
 * ShareSubscriber under the "qq:singleImage" key.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;

/**
 * One image (path or URL) to a QQ friend, through QQShareActivity.
 */
public class SingleImageToQQ extends ShareSubscriber<String> {

    public SingleImageToQQ(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(String image) {
        shareByQQ("qq:singleImage", image);
    }
}
