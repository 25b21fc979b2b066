package com.lanvitor.android.sdk.chat.chatroom;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static com.lanvitor.android.sdk.chat.IMClientTest.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.helper.MessageHelper;
import com.lanvitor.android.sdk.chat.listener.LoadMessagesListener;
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chat.rocket.common.model.RoomType;
import chat.rocket.core.model.Message;
import standin.ChatHandler;

/**
 * ChatManager as the chat screen drives it (the screen, P2PActivity, comes with the chat ui): history, a message
 * from the other user while the room is open, a message sent, the room marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {

    private final ChatHandler server = ChatHandler.get();
    /**
     * The owner returns the lifecycle field, which is assigned just after it from this very owner.
     * getLifecycle reads the field only when called, so that order works as long as nothing calls
     * it during construction.
     */
    private final LifecycleOwner screen = new LifecycleOwner() {
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    };
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(screen);

    @After
    public void close() {
        // The owner is destroyed before logout, so no screen stays alive into the next test.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        logOut();
    }

    @Test
    public void loadsReceivesSendsAndReads() {
        String token = "cm-" + System.nanoTime();
        String me = server.addUser(token, "cm" + System.nanoTime() + "_c_fay", "Fay");
        String gus = server.addUser("cm-gus-" + System.nanoTime(), "cm" + System.nanoTime() + "_b_gus", "Gus");
        String room = server.addDirectRoom(me, gus);
        server.send(gus, room, "first");
        server.send(gus, room, "second");
        logIn(token);
        List<String> events = new CopyOnWriteArrayList<>();
        // The owner is resumed before the manager is created, as a visible screen would be.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        ChatManager manager = new ChatManager(screen);
        List<Message> loaded = new CopyOnWriteArrayList<>();
        List<Message> received = new CopyOnWriteArrayList<>();
        List<Message> statuses = new CopyOnWriteArrayList<>();
        // Both listeners are set before loading, so no message or status update arrives unseen.
        manager.setReceiveMessageSubscriber(room, received::add);
        manager.setMessageStatusListener(statuses::add);
        manager.loadHistoricalMessage(room, new RoomType.DirectMessage(), 20, new LoadMessagesListener() {
            @Override
            public void onLoadMessageSuccess(List<Message> messages, boolean hasFetchedAll) {
                loaded.addAll(messages);
            }

            @Override
            public void onLoadMessageFail() {
                events.add("load failed");
            }
        });
        // nothing stored yet: the history comes from the server, newest first, and is stored
        await("the history", () -> loaded.size() == 2);
        // Newest first: index 0 is the later of the two messages sent.
        assertEquals("second", loaded.get(0).getMessage());
        await("the stored history", () -> io(() -> IMClient.getInstance().getDatabaseManager().messageDao()
                .getRecentMessages(room, 10)).size() == 2);
        // opening the room marks it read on the server
        await("the room read", () -> server.subscription(room, me).optInt("unread") == 0);

        // the other user writes while the room is open
        await("the room's subscription", () -> server.subscribed(room));
        server.send(gus, room, "third");
        await("the new message", () -> received.size() == 1);
        assertEquals("third", received.get(0).getMessage());

        manager.sendMessage(MessageHelper.createTxtSendMessage(room, "hi Gus"), false);
        // A sent message produces two status updates: first the sending state, then the server's
        // copy carrying text and sender.
        await("the sent message", () -> statuses.size() == 2);
        assertEquals(Integer.valueOf(MsgStatusEnum.sending.getValue()), statuses.get(0).getState());
        assertEquals("hi Gus", statuses.get(1).getMessage());
        assertEquals(me, statuses.get(1).getSender().getId());
        // The other user's unread count on the server grew, so the message reached the server and
        // not only the local list.
        assertTrue(server.subscription(room, gus).optInt("unread") >= 1);
        // Four stored: two from history, one received live, one sent.
        await("everything stored", () -> io(() -> IMClient.getInstance().getDatabaseManager().messageDao()
                .getRecentMessages(room, 10)).size() == 4);
        // No load failure was reported.
        assertEquals("[]", events.toString());
    }
}
