/*
 * Last share step that hands a list of image strings to QQShareActivity under the protocol
 * qzone:mutilImages.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;

import java.util.ArrayList;

/**
 * Several images to Qzone as one mood, through QQShareActivity.
 */
public class MutiImageToQZone extends ShareSubscriber<ArrayList<String>> {

    public MutiImageToQZone(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(ArrayList<String> images) {
        // The list travels as a string array extra, through the ArrayList branch of shareByQQ.
        shareByQQ("qzone:mutilImages", images);
    }
}
