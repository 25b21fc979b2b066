/*
 * Serializable record of one login or logout event for a user. The constructor captures the uid,
 * the app edition from UploadManager's extra meta info and a timestamp, and all fields are final.
 */
package com.lanvitor.android.sdk.dataupload.collect.entity;

import android.text.TextUtils;

import com.lanvitor.android.sdk.clocksync.SyncedClock;
import com.lanvitor.android.sdk.dataupload.collect.DataPacket;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;

import java.io.Serializable;

/**
 * 表示用户登录或登出埋点
 *
 */
public class LoginCollectInfo extends DataPacket implements Serializable {

    /**
     * 用户唯一识别 id
     */
    private final String uid;

    /**
     * 应用版本
     */
    private final String appEdition;

    /**
     * 表示这个是登录还是注销请求,1=登录() 2=注销
     */
    private final int type;

    /**
     * 请求发起时间
     */
    private final long currentTime;

    public LoginCollectInfo(String uid, boolean isLogin){
        // TextUtils.isEmpty is true for both null and "", so an empty uid also gets the
        // NullPointerException.
        if(TextUtils.isEmpty(uid)){
            throw new NullPointerException("uid can't be null or empty");
        }
        this.uid = uid;
        this.appEdition = UploadManager.getExtraMetaInfo().getAppEdition();
        // Encodes the event kind as 1 for login and 2 for logout.
        this.type = isLogin ? 1 : 2;
        // The timestamp comes from the default SyncedClock, not directly from the system clock.
        this.currentTime = SyncedClock.getDefault().currentTimeMillis();
    }

}
