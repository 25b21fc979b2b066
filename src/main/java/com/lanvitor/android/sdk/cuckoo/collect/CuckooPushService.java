/*
 * Runs the push-requested log upload on the IntentService worker thread, under a foreground
 * notification on Android O and later. For each intent it first checks SpManager for a session id.
 * If none is stored, it parses the id from the message extra. It then calls PushLogUtil.push only
 * when AppStatus reports the app alive and a session id is present. The receiver normally stores
 * the id first, so the parse covers intents that reach the service without it.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.cuckoo.entity.PushLogBean;
import com.lanvitor.android.sdk.cuckoo.utils.AppStatus;
import com.lanvitor.android.sdk.cuckoo.utils.PushLogUtil;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;

public class CuckooPushService extends IntentService {
    /**
     * Refreshed for every intent and read only within onHandleIntent.
     */
    private boolean isAppAlive;

    public CuckooPushService() {
        super("CuckooPushService");
        Log.d("CuckooPushService:", "开启日志回捞服务...");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CuckooPushService:", "开启前台服务...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before a notification can be posted to it, and the same
            // channel id is passed to the builder below.
            NotificationChannel channel = new NotificationChannel("com.lanvitor.cuckoo", "cuckoo pull", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            // Called in onCreate so the foreground requirement of startForegroundService is met
            // promptly; the notification id only has to be non-zero.
            startForeground(2, new Notification.Builder(this, "com.lanvitor.cuckoo").build());
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d("CuckooPushService:", "日志回捞服务开始工作...");
        isAppAlive = AppStatus.isAppAlive(getApplicationContext());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CuckooPushService:", "日志回捞服务结束...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
    }
}
