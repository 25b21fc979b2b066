/*
 * Registers a receiver that counts IM_SYSTEM_MESSAGE_CHANGE broadcasts and routes pushes to this
 * app. It then delivers one message and two notifications through JPushInterface and waits for
 * each broadcast by the running count. The latest notification is tapped by sending its content
 * intent, and the activity that starts shows where the tap led: the feedback page when the
 * notification has a protocol, LaunchActivity when it has none.
 */
package com.lanvitor.apps.rhino.common.jpush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.dio.feedback.view.FeedbackActivity;
import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.main.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * P-PushReceiver: the receiver the app adds to NirvanaPush at start; a pushed message or notification
 * is broadcast as IM_SYSTEM_MESSAGE_CHANGE, a tapped notification opens its protocol, or the app when it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushesAreBroadcastAndATappedNotificationOpensItsPageOrTheApp() throws Exception {
        // Each delivery must raise the count by exactly one, so the waits look for 1, 2 and 3 in
        // turn.
        AtomicInteger changes = new AtomicInteger();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("IM_SYSTEM_MESSAGE_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
        Pushes.channelOnThisApp();

        JPushInterface.deliverMessage(app, "refresh", "{\"taskId\":\"t-r1\"}");
        AppScreens.until("the message's broadcast", () -> changes.get() == 1);

        // The extras name the route to open on a tap; every push carries its own taskId.
        JPushInterface.deliverNotification(app, "Feedback", "Tell us more", "{\"taskId\":\"t-r2\",\"protocol\":\"rhino://open/DioFeedback\"}");
        AppScreens.until("the notification's broadcast", () -> changes.get() == 2);
        tapLatest();
        AppScreens.until("the feedback page", () -> AppScreens.started(FeedbackActivity.class) != null);

        JPushInterface.deliverNotification(app, "Hello", "Welcome back", "{\"taskId\":\"t-r3\"}");
        AppScreens.until("the second notification's broadcast", () -> changes.get() == 3);
        tapLatest();
        AppScreens.until("the app in front", () -> AppScreens.started(LaunchActivity.class) != null);
    }

    private void tapLatest() throws Exception {
        // The last entry in the shadow's list is taken as the newest notification; sending its
        // PendingIntent acts as a tap.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        shown.get(shown.size() - 1).contentIntent.send();
    }
}
