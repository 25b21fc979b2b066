/*
 * Shows one download notification and updates it through the download's lifecycle. The constructor
 * prepares a single builder, and every later call changes that same builder and posts it again
 * under the same id, so each post replaces the previous notification instead of adding a new one.
 * updateNotification runs for each progress step. onComplete, onPause and onFail change the title
 * and icon and clear the ongoing flag, and onCancel removes the notification.
 */
package com.lanvitor.android.sdk.prome.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.prompt.DefaultPromptActivity;

import java.io.File;
import java.util.Locale;

public class NotifyShower {

    private int id;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    public NotifyShower(int id, Context context, NotificationManager notificationManager) {
        this.id = id;
        this.notificationManager = notificationManager;
        // 通知适配。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification needs a channel to be shown, so the channel is
            // registered first and the builder is bound to the same channel id.
            NotificationChannel notificationChannel = new NotificationChannel("123", "download_apk", NotificationManager.IMPORTANCE_HIGH);
            this.notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(context, "123");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        // Only the first post under this id alerts the user; the many reposts from
        // updateNotification then update the notification silently.
        notificationBuilder.setContentTitle(Prome.config.getNotifyDownloading())
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true);
    }

    public void updateNotification(long receivedBytes, long totalBytes) {
        // Sizes are converted to kB by integer division, so 1536000 of 5120000 bytes shows as
        // 1500kB/5000kB. Ongoing keeps the user from swiping the notification away during the
        // download.
        notificationBuilder.setProgress((int) totalBytes, (int) receivedBytes, false)
                .setContentTitle(Prome.config.getNotifyDownloading())
                .setContentText(String.format(Locale.CHINESE, "%dkB/%dkB", receivedBytes / 1024, totalBytes / 1024))
                .setOngoing(true);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void onComplete(String targetFilePath) {
        // The zero-sized progress call removes the bar, and auto-cancel lets a tap dismiss the
        // finished notification.
        notificationBuilder.setContentTitle(Prome.config.getNotifyComplete())
                .setContentText(Prome.config.getNotifyInstall())
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setOngoing(false);
        // A tap opens DefaultPromptActivity in install mode only when the downloaded file exists;
        // otherwise the notification has no tap action.
        if (new File(targetFilePath).exists()) {
            Intent intent = new Intent(Prome.getContext(), DefaultPromptActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(DefaultPromptActivity.EXT_TYPE, DefaultPromptActivity.TYPE_INSTALL_APK);
            PendingIntent pending = PendingIntent.getActivity(Prome.getContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationBuilder.setContentIntent(pending);
        }
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void onPause() {
        notificationBuilder.setContentTitle(Prome.config.getNotifyPause())
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setOngoing(false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void onFail() {
        notificationBuilder.setContentTitle(Prome.config.getNotifyFail())
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setProgress(0, 0, false)
                .setOngoing(false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void onCancel() {
        notificationManager.cancel(id);
    }
}
