/*
 * Turns each incoming socket notification into one system notification per room. The message is
 * added to that room's list in the shared GroupedPush, and a copy of the list is taken. The room's
 * notification is then rebuilt from that copy and posted under an id made from the room id, so
 * each new message replaces the room's previous notification. GroupedPush is injected, so every
 * holder of the same instance sees the same stored messages.
 */
package com.lanvitor.android.sdk.chat.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import chat.rocket.core.internal.realtime.socket.model.SocketNotification
import com.lanvitor.android.sdk.chat.R
import com.squareup.moshi.Moshi
import javax.inject.Inject

/** The notifications not seen yet, by room: a room's notification shows its latest lines. */
class GroupedPush {
    /**
     * Keyed by room id; PushManager only adds to these lists, and it does so while holding a lock
     * on the GroupedPush instance.
     */
    val roomMessages = HashMap<String, MutableList<SocketNotification>>()
}

/**
 * Shows the messages that come while the app is in the background as notifications, one a room; a tap
 * opens the app.
 */
class PushManager @Inject constructor(
    private val groupedPushes: GroupedPush,
    private val manager: NotificationManager,
    @Suppress("unused") private val moshi: Moshi,
    private val context: Context
) {
    fun showNotification(notification: SocketNotification) {
        val roomId = notification.payload.rid
        val lines = synchronized(groupedPushes) {
            // The copy is taken inside the lock, so messages that other threads add later don't
            // change the lines of this notification.
            groupedPushes.roomMessages.getOrPut(roomId) { mutableListOf() }.apply { add(notification) }.toList()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            // Using the room id's hash as request code keeps one pending intent per room; when
            // there is no launch intent, the notification has no tap action.
            PendingIntent.getActivity(context, roomId.hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        // Only the last five lines show: with seven stored messages, lines three to seven appear
        // while setNumber still reports seven.
        val style = Notification.InboxStyle().also { style -> lines.takeLast(5).forEach { style.addLine(it.text) } }
        @Suppress("DEPRECATION")
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(context, CHANNEL)
        else Notification.Builder(context)
        manager.notify(
            roomId.hashCode(), builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(notification.title)
                .setContentText(notification.text).setNumber(lines.size).setStyle(style).setContentIntent(open)
                .setAutoCancel(true).build()
        )
    }

    private companion object {
        const val CHANNEL = "chat_messages"
    }
}
