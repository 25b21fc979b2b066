/*
 * Applies the same filtering as CuckooPushReceiver: non-empty, matching action, brace-delimited
 * JSON whose system and business fields match the log-pull values. Unlike that receiver, it hands
 * the intent to CuckooPushWorker through JobIntentService instead of starting a service directly.
 * The session id is cached in SpManager first, so the worker normally skips its own parse.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvitor.android.sdk.cuckoo.entity.PushLogBean;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;

public class CuckooReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        Log.d("CuckooReceiverAction:", action);
        // Without extras there is no message to inspect.
        if (bundle == null) {
            return;
        }
        String messageStr = bundle.getString(Constants.EXTRA_MESSAGE, "");
        Log.d("CuckooReceiverMessage:", messageStr);
        if (!TextUtils.isEmpty(messageStr)
                && TextUtils.equals(action, Constants.ACTION_MESSAGE_RECEIVED)
                && messageStr.startsWith("{")
                && messageStr.endsWith("}")) {
            try {
                Gson gson = new Gson();
                PushLogBean messageBean = gson.fromJson(messageStr, PushLogBean.class);
                if (TextUtils.equals(messageBean.getSystem(), Constants.CUCKOO_SERVER) && TextUtils.equals(messageBean.getBusiness(), Constants.CUCKOO_PULL_LOGS_FROM_TERMINAL)) {
                    Log.d("CuckooReceiver:", "cuckoo日志回捞广播,缓存sessionId,开启上传服务");
                    SpManager.getInstance().setSessionId(messageBean.getSessionId());
                    CuckooPushWorker.enqueueWork(context, intent);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Log.w("CuckooReceiver:", "推送消息不符合cuckoo日志回捞消息格式");
            }
        }
    }

}
