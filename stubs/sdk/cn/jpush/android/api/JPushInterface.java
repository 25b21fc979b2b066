package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush, not served): a vendor push service is
 * not rebuilt. It keeps for the process what the app tells it (a registration id made at init, the
 * stopped state, alias, tags, the opened notifications reported) and, while not stopped, hands what a
 * test or a run pushes (deliverMessage, deliverNotification: stand-in only) to the app's receivers as
 * JPush's broadcasts do.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String CHANNEL = "jpush";
    private static String registrationId;
    private static boolean stopped;
    private static String alias;
    private static final Set<String> TAGS = new LinkedHashSet<>();
    private static final List<String> OPENED = new ArrayList<>();
    private static BasicPushNotificationBuilder notificationBuilder;
    private static int notificationId;

    /** Registers the device once a process and broadcasts its registration id, as JPush does once its server answers. */
    public static void init(Context context) {
        if (registrationId == null) {
            registrationId = Long.toHexString(new SecureRandom().nextLong());
        }
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.REGISTRATION_ID", registrationId);
        context.sendBroadcast(toApp(context, "cn.jpush.android.intent.REGISTRATION", extras));
    }

    /**
     * An empty body: JPush's setDebugMode turns its debug logging on or off, but here the flag is
     * ignored.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * JPush sets the alias on its server and answers later through
     * JPushMessageReceiver.onAliasOperatorResult with the same sequence. Here the alias is stored
     * at once, the sequence is ignored and no result is sent.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * Tags also change at once here, with no onTagOperatorResult callback, while JPush's tag calls
     * answer asynchronously.
     */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        TAGS.addAll(tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        TAGS.removeAll(tags);
    }

    /**
     * JPush sends this report to its server for click statistics. Here the id is only appended to
     * a list that keeps duplicates, and whichPushSdk is ignored.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        OPENED.add(msgId);
    }

    /** Stand-in only: the alias the app set (null when none or deleted). */
    public static String getAlias() {
        return alias;
    }

    /** Stand-in only: the tags the app added and has not deleted. */
    public static Set<String> getTags() {
        return TAGS;
    }

    /** Stand-in only: the message ids of the notification clicks the app reported. */
    public static List<String> getOpenedReports() {
        return OPENED;
    }

    /** Stand-in only: a custom (pass-through) message pushed to this device; nothing while push is stopped. */
    public static void deliverMessage(Context context, String message, String extrasJson) {
        if (stopped) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MESSAGE, message);
        extras.putString(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(toApp(context, ACTION_MESSAGE_RECEIVED, extras));
    }

    /**
     * Stand-in only: a notification pushed to this device, shown with the app's default builder and
     * broadcast as received; a tap on it broadcasts it as opened. Nothing while push is stopped.
     */
    public static void deliverNotification(Context context, String title, String alert, String extrasJson) {
        if (stopped) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        extras.putString("cn.jpush.android.ALERT", alert);
        extras.putString(EXTRA_EXTRA, extrasJson);
        int id = ++notificationId;
        PendingIntent tap = PendingIntent.getBroadcast(context, id,
                toApp(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", extras),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = notificationBuilder != null ? notificationBuilder.statusBarDrawable : 0;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setDefaults(notificationBuilder != null ? notificationBuilder.notificationDefaults : 0)
                .setContentTitle(title).setContentText(alert).setContentIntent(tap).setAutoCancel(true);
        manager.notify(id, builder.build());
        context.sendBroadcast(toApp(context, ACTION_NOTIFICATION_RECEIVED, extras));
    }

    /** An intent for the app's own receivers: JPush broadcasts with the app's package as category. */
    private static Intent toApp(Context context, String action, Bundle extras) {
        return new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName()).putExtras(extras);
    }
}
