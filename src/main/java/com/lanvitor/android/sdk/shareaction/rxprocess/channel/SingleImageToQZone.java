/*
 * Works like the QQ image share but under the "qzone:singleImage" key, passing the image string
 * unchanged to shareByQQ in ShareSubscriber.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;

/**
 * One image (path or URL) to Qzone, through QQShareActivity.
 */
public class SingleImageToQZone extends ShareSubscriber<String> {

    public SingleImageToQZone(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(String image) {
        shareByQQ("qzone:singleImage", image);
    }
}
