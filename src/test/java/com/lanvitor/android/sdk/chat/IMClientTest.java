package com.lanvitor.android.sdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.chat.listener.LoginListener;
import com.lanvitor.android.sdk.chat.listener.LogoutListener;
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import chat.rocket.android.db.model.ChatRoomEntity;
import standin.ChatHandler;

/** A-IMClient: the IM SDK as the app starts it (MyApplication), against the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IMClientTest {

    private final ChatHandler server = ChatHandler.get();
    private final IMClient client = IMClient.getInstance();
    /**
     * Listener calls recorded as labels in arrival order. The list is thread-safe because
     * callbacks may come off the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    public static void await(String what, BooleanSupplier condition) {
        // A ten-second wall-clock limit, checked on every poll. A condition that never holds fails
        // with the label given.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The main looper only runs when idled here, so without this step callbacks the client
            // posts to the main thread would never run and the condition might never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short pause between polls lets socket and database threads progress. An
                // interrupt fails the test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the database holds (Room refuses the main thread). */
    public static <T> T io(Callable<T> read) {
        try {
            // Blocks until the read finishes on a new single thread. A failure in the read or in
            // the wait becomes an AssertionError carrying it.
            return Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with the app token, as CommonUtil.gotoMain does, and waits for the answer. */
    public static void logIn(String appToken) {
        List<String> answers = new CopyOnWriteArrayList<>();
        // Either callback ends the wait. A failure is recorded with its code so the assertion
        // below shows it.
        IMClient.getInstance().login(appToken, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                answers.add("login");
            }

            @Override
            public void onLoginFail(int code, String error) {
                answers.add("fail " + code);
            }
        });
        await("the login", () -> !answers.isEmpty());
        // Exactly one success is expected. A failure shows up here as "fail" followed by its code
        // instead of "login".
        assertEquals("[login]", answers.toString());
    }

    /** Logs out and waits until it is done. */
    public static void logOut() {
        IMClient.getInstance().logout(null);
        // The null listener means no callback comes, so the wait is on isIMLogin turning false.
        await("the logout", () -> !IMClient.getInstance().isIMLogin());
    }

    @Test
    public void logsInReceivesAMessageAndLogsOut() {
        String me = server.addUser("app-token-alice", "s1_b_alice", "Alice");
        String bob = server.addUser("app-token-bob", "s1_c_bob", "Bob");
        String room = server.addDirectRoom(me, bob);
        List<Integer> unread = new CopyOnWriteArrayList<>();
        client.setRoomUpdateListener(unread::add);

        logIn("app-token-alice");
        assertTrue(client.isIMLogin());
        assertEquals("s1_b_alice", client.getCurrentUser().getUsername());
        assertEquals("support", client.getUserType());
        // One open socket for this user shows the realtime connection is up, so the message sent
        // next arrives live.
        await("the socket", () -> server.socketsOf(me) == 1);

        server.send(bob, room, "hello");
        // The room update listener gets the unread sum, which is 1 after one message from the
        // other user.
        await("the unread sum", () -> unread.contains(1));
        ChatRoomEntity stored = io(() -> client.getDatabaseManager().chatRoomDao().getSync(room).getChatRoom());
        assertEquals(1, stored.getUnread());
        assertEquals("hello", stored.getLastMessageText());
        assertEquals(MsgTypeEnum.text.getValue(), (int) stored.getLastMessageType());
        assertEquals("hello", io(() -> client.getDatabaseManager().messageDao().getRecentMessages(room, 10)).get(0).getMessage());
        // the app is not in the foreground: the message shows as a notification
        NotificationManager notifications = (NotificationManager) client.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, hence the wait instead of a direct check.
        await("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());

        client.logout(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                events.add("logout");
            }

            @Override
            public void onLogoutFail() {
                events.add("logout failed");
            }
        });
        // Both conditions are needed: the success callback, and the local room table being
        // emptied, which logout also does.
        await("the logout", () -> events.contains("logout") && io(() -> client.getDatabaseManager().chatRoomDao().getAllSync()).isEmpty());
        assertFalse(client.isIMLogin());
        assertNull(client.getCurrentUser());
        assertEquals(0, server.socketsOf(me));
    }

    @Test
    public void aRefusedTokenLogsTheUserOutOnce() {
        String me = server.addUser("app-token-erin", "s2_c_erin", "Erin");
        logIn("app-token-erin");
        await("the socket", () -> server.socketsOf(me) == 1);
        // Two listeners hear the expiry. The expected order below puts the account observable's
        // call before the client's own.
        client.setTokenExpiredListener(() -> events.add("expired"));
        IMAccountEvent.OnIMChangedListener account = new IMAccountEvent.OnIMChangedListener() {
            @Override
            public void onIMLogin() {
            }

            @Override
            public void onIMLogout() {
            }

            @Override
            public void onTokenExpired() {
                events.add("account expired");
            }
        };
        client.accountObservable().registerListener(account);

        server.expireTokens(me);
        // the next call is refused with the expired-token code; the socket, closed meanwhile, is refused too
        List<Map<String, Object>> answers = new CopyOnWriteArrayList<>();
        IntellijCall.create("hermesData", "getPushStatus").call(RuntimeEnvironment.getApplication(), answers::add);
        await("the logout", () -> !answers.isEmpty() && !client.isIMLogin());
        // The route answers with failure instead of hanging, and the client has logged itself out.
        assertEquals(Boolean.FALSE, answers.get(0).get("success"));
        assertNull(client.getCurrentUser());
        // Each label appears exactly once, although both the call and the socket are refused. A
        // second expiry would show twice in the list.
        assertEquals("[account expired, expired]", events.toString());
        assertEquals(0, server.socketsOf(me));
        // Both listeners are removed so the IMClient singleton does not call into this test from
        // later ones.
        client.setTokenExpiredListener(null);
        client.accountObservable().unregisterListener(account);
    }
}
