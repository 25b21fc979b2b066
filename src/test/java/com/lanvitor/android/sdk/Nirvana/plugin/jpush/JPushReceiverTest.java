/*
 * Drives JPush's delivery hooks on the current Application and checks that each kind of broadcast
 * reaches a receiver added through Pushes and is then reported to PushHandler. The steps run in
 * one fixed order and share one receiver. First the registration command arrives, then a custom
 * message, then a notification whose shown Notification is tapped, and last the reports are looked
 * up by taskId and isClick. Pushes.until pumps the main looper after each step because delivery
 * and reporting finish asynchronously.
 */
package com.lanvitor.android.sdk.Nirvana.plugin.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.sdk.NirvanaPush.NotificationMessage;
import com.lanvitor.android.sdk.NirvanaPush.PushCode;
import com.lanvitor.android.sdk.NirvanaPush.Pushes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.PushHandler;

/** P-JPush: what JPush broadcasts (registration, message, notification received and tapped) reaches the added receivers, and is reported. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationMessageAndNotificationReachTheReceiversAndAreReported() throws Exception {
        // The receiver is added before channelOnThisApp so the start command that follows is not
        // missed; waiting for exactly one command also pins that nothing else was reported yet.
        Pushes receiver = Pushes.receiver();
        Pushes.channelOnThisApp();
        Pushes.until(() -> receiver.commands.size() == 1);
        assertEquals(PushCode.TYPE_START_PUSH, receiver.commands.get(0).getActionType());
        assertEquals(JPushInterface.getRegistrationID(app), receiver.commands.get(0).getToken());

        // The taskId in the extras JSON becomes the message id and protocol is copied through
        // unchanged, as the assertions below check.
        JPushInterface.deliverMessage(app, "refresh", "{\"taskId\":\"t-5\",\"protocol\":\"rhino://open/orders\"}");
        Pushes.until(() -> receiver.messages.size() == 1);
        NotificationMessage message = receiver.messages.get(0);
        assertEquals(PushCode.PLUGIN_JPUSH, message.getPluginCode());
        assertEquals("t-5", message.getMsgId());
        assertEquals("rhino://open/orders", message.getProtocol());

        JPushInterface.deliverNotification(app, "Order 5", "Your order shipped", "{\"taskId\":\"t-6\",\"protocol\":\"rhino://open/order?id=5\"}");
        Pushes.until(() -> receiver.notifications.size() == 1);
        assertEquals("Order 5", receiver.notifications.get(0).getTitle());
        assertEquals("Your order shipped", receiver.notifications.get(0).getContent());
        assertEquals("t-6", receiver.notifications.get(0).getMsgId());

        // a tap on the notification JPush showed
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification in the manager is taken as the one just delivered, and sending its
        // contentIntent acts as the user's tap.
        shown.get(shown.size() - 1).contentIntent.send();
        Pushes.until(() -> receiver.clicks.size() == 1);
        assertEquals("rhino://open/order?id=5", receiver.clicks.get(0).getProtocol());

        // each reported with the device's registration id; the tap as a click
        Pushes.until(() -> report("t-6", "true") != null);
        assertEquals(JPushInterface.getRegistrationID(app), report("t-6", "true").get("device"));
        assertEquals("jpush", report("t-6", "false").get("provider"));
        assertEquals("rhino", report("t-5", "false").get("app"));
    }

    /**
     * Scans the recorded requests to the trace endpoint and returns the params of the first one
     * whose taskId and isClick both match, compared as strings, or null when none matches.
     */
    private static Map<String, String> report(String taskId, String isClick) {
        for (PushHandler.Request request : PushHandler.get().requestsTo("/report/v2/trace/reportPush")) {
            if (taskId.equals(request.params.get("taskId")) && isClick.equals(request.params.get("isClick"))) {
                return request.params;
            }
        }
        return null;
    }
}
