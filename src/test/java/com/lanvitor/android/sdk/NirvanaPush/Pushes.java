/*
 * Provides the shared pieces of the push tests. There is an IPushReceiver that appends each
 * callback's message or command to one public list per kind, and a way to hand the JPush channel
 * the current Application. It also signs an account in for Sdk and offers a polling wait. Tests
 * add a receiver, trigger a push, then call until with a condition on these lists, because work
 * posted to the main looper only runs when Robolectric is told to advance it.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvitor.android.sdk.Nirvana.plugin.jpush.JPushPlugin;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the push tests: a push receiver added as the app adds its own, keeping what reaches it;
 * a signed-in account; and waiting for the main thread to get what the servers answered.
 */
public final class Pushes implements IPushReceiver {

    /**
     * Each list keeps arrival order, so index 0 is the first callback of its kind.
     */
    public final List<NotificationMessage> messages = new ArrayList<>();
    public final List<NotificationMessage> notifications = new ArrayList<>();
    public final List<NotificationMessage> clicks = new ArrayList<>();
    public final List<PushCommand> commands = new ArrayList<>();

    /** A receiver added to NirvanaPush. */
    public static Pushes receiver() {
        Pushes receiver = new Pushes();
        NirvanaPush.addPushReceiver(receiver);
        return receiver;
    }

    /**
     * The JPush channel on this test's Application: MyApplication sets NirvanaPush up once a process
     * (it refuses a second init) and tests start one Application per test, so the channel is handed
     * the current one, as on a device, where the process has one.
     */
    public static void channelOnThisApp() {
        JPushPlugin.getINSTANCE().init(RuntimeEnvironment.getApplication(), new PushParam.Builder().build());
    }

    /** The account the SDKs read from now on, as the app hands it once signed in. */
    public static void signIn(String userId, String token) {
        final AccountInfo account = new AccountInfo(userId, token, null, null);
        // Sdk.init is called again with the current host info, replacing only the account
        // supplier, which returns the same AccountInfo on every call; the last two AccountInfo
        // arguments are null.
        Sdk.init(Sdk.getHostInfo(), () -> account);
    }

    /** Runs the main thread until done holds (5 s at most); done is asked once a round. */
    public static void until(BooleanSupplier done) {
        // done is checked before each round, so a condition already true returns at once without
        // advancing the looper. Otherwise each round idles the main looper for 50 ms of clock and
        // sleeps 50 ms of real time so other threads can post back. The assertion fails when i
        // reaches 100, after 100 × 50 ms = 5 s.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting after 5 s", i < 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onMessageReceived(Context context, NotificationMessage message) {
        messages.add(message);
    }

    @Override
    public void onReceiveNotification(Context context, NotificationMessage message) {
        notifications.add(message);
    }

    @Override
    public void onNotificationClicked(Context context, NotificationMessage message) {
        clicks.add(message);
    }

    @Override
    public void onCommandResult(Context context, PushCommand pushCommand) {
        commands.add(pushCommand);
    }
}
