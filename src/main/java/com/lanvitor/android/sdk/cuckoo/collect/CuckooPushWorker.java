/*
 * JobIntentService version of the upload job. CuckooReceiver enqueues the push intent under
 * JOB_ID. onHandleWork restores the session id from the message if SpManager lacks one, then calls
 * PushLogUtil.push when the app is alive and a session id exists.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.cuckoo.entity.PushLogBean;
import com.lanvitor.android.sdk.cuckoo.utils.AppStatus;
import com.lanvitor.android.sdk.cuckoo.utils.PushLogUtil;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;

public class CuckooPushWorker extends JobIntentService {
    /**
     * Static because it is set in the static enqueueWork, outside the service instance that later
     * reads it in onHandleWork.
     */
    private static boolean isAppAlive;
    /**
     * All enqueued work shares this job id, so it runs through one queue.
     */
    static final int JOB_ID = 1;

    public static void enqueueWork(Context context, Intent work) {
        Log.d("CuckooPushWorker:", "开启日志回捞服务...");
        enqueueWork(context, CuckooPushWorker.class, JOB_ID, work);
        isAppAlive = AppStatus.isAppAlive(context);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Log.d("CuckooPushWorker:", "日志回捞服务开始工作...");
        Bundle bundle = intent.getExtras();
        String messageStr = bundle.getString(Constants.EXTRA_MESSAGE, "");
        if (TextUtils.isEmpty(SpManager.getInstance().getSessionId()) && !TextUtils.isEmpty(messageStr)) {
            Gson gson = new Gson();
            PushLogBean messageBean = gson.fromJson(messageStr, PushLogBean.class);
            SpManager.getInstance().setSessionId(messageBean.getSessionId());
        }

        if (isAppAlive && !TextUtils.isEmpty(SpManager.getInstance().getSessionId())) {
            PushLogUtil.push();
        }
    }
}
