/*
 * Starts a log upload through Cuckoo and, when the callback reports success, clears the stored
 * session id through SpManager.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.util.Log;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.interfaces.CommonUploadCallBack;

public class PushLogUtil {


    /**
     * 日志回捞：通知 Cuckoo 上传日志，成功后清空 sessionId
     */
    public static void push() {
        Cuckoo.notifyLogUpload(4, false, true, new CommonUploadCallBack() {

            @Override
            public void onUploadComplete(String trackId, boolean success, String reason) {
                // This line is logged on every callback, successful or not, with the track id the
                // upload reported.
                Log.d("CuckooPullLog:", "日志回捞开始，上报TrackId:" + trackId);
                if (success) {
                    Log.d("CuckooPullLog:", "日志回捞成功");
                    SpManager.getInstance().setSessionId("");
                }
            }
        });
    }
}
