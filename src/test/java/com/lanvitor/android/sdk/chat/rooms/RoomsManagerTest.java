/*
 * Follows RoomsManager through a real fragment hosted in a Robolectric FragmentActivity, since the
 * manager takes a fragment and asks for its view. Two direct rooms exist on the server but only
 * one has a message before login. The test then watches the reported list grow when the other room
 * gets a message, reorder with the newest room first, and shrink when a room is hidden. Every list
 * the listener receives is kept, and checks read the latest one.
 */
package com.lanvitor.android.sdk.chat.rooms;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.listener.DeleteRoomsListener;
import com.lanvitor.android.sdk.chat.rooms.listener.ChatRoomsListener;
import com.lanvitor.android.sdk.chat.rooms.viewmodel.LoadingState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.common.model.RoomType;
import chat.rocket.core.internal.realtime.socket.model.State;
import standin.ChatHandler;

/** The room list of the message tab through RoomsManager, on a fragment (the tab's own fragment comes with the app). */
@RunWith(RobolectricTestRunner.class)
public class RoomsManagerTest {

    /** A list fragment: RoomsManager follows it and asks for its view. */
    public static class ListFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // A bare frame is enough: the manager needs the fragment to have a view, not any
            // content in it.
            return new FrameLayout(inflater.getContext());
        }
    }

    private final ChatHandler server = ChatHandler.get();
    /**
     * setup takes the activity through create, start and resume, so a fragment added to it becomes
     * live at once.
     */
    private final ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class).setup();

    @After
    public void close() {
        // Destroying the activity also destroys the fragment the manager follows, before the
        // session ends.
        activity.destroy();
        logOut();
    }

    @Test
    public void listsTheRoomsAsTheyChangeAndHidesOne() {
        String token = "rm-" + System.nanoTime();
        String me = server.addUser(token, "rm" + System.nanoTime() + "_b_hal", "Hal");
        String ivy = server.addUser("rm-ivy-" + System.nanoTime(), "rm" + System.nanoTime() + "_c_ivy", "Ivy");
        String joe = server.addUser("rm-joe-" + System.nanoTime(), "rm" + System.nanoTime() + "_c_joe", "Joe");
        String withIvy = server.addDirectRoom(me, ivy);
        String withJoe = server.addDirectRoom(me, joe);
        server.send(ivy, withIvy, "from Ivy");
        logIn(token);

        ListFragment fragment = new ListFragment();
        // commitNow adds the fragment synchronously, so it already has its view when RoomsManager
        // is built from it.
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RoomsManager manager = new RoomsManager(fragment);
        // Early lists may come before the server's rooms are stored, so every list is kept and
        // checks look only at the last.
        List<List<ChatRoom>> lists = new CopyOnWriteArrayList<>();
        // Load and connection states share one list. The check below picks out the Loaded state by
        // type.
        List<Object> states = new CopyOnWriteArrayList<>();
        manager.subscribeUi(new ChatRoomsListener() {
            @Override
            public void onLoadStateChange(LoadingState state) {
                states.add(state);
            }

            @Override
            public void onConnectStateChange(State state) {
                states.add(state);
            }

            @Override
            public void onFetchRooms(List<ChatRoom> rooms) {
                lists.add(rooms);
            }
        });
        // the server's rooms, fetched and stored: only rooms with a message show
        await("the rooms", () -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 1);
        // The one room shown is the one whose other user wrote before login.
        assertEquals(withIvy, lists.get(lists.size() - 1).get(0).getChatRoom().getId());
        await("the fetch", () -> states.stream().anyMatch(s -> s instanceof LoadingState.Loaded));

        // a new message in the other room puts it first
        server.send(joe, withJoe, "from Joe");
        // Size two means the room that had no message until now has joined the list.
        await("the changed list", () -> lists.get(lists.size() - 1).size() == 2);
        // Index 0 holds the room with the latest message.
        assertEquals(withJoe, lists.get(lists.size() - 1).get(0).getChatRoom().getId());

        List<String> hidden = new CopyOnWriteArrayList<>();
        manager.hideRoom(withIvy, new RoomType.DirectMessage(), new DeleteRoomsListener() {
            @Override
            public void onDeleteRoomSuccess(String roomId) {
                hidden.add(roomId);
            }

            @Override
            public void onDeleteRoomFail(String roomId) {
                hidden.add("failed " + roomId);
            }
        });
        // Success is reported with the room's id, and the room drops out of the next list.
        await("the hidden room", () -> hidden.contains(withIvy) && lists.get(lists.size() - 1).size() == 1);
        // Hiding sets the server subscription's open flag to false for this user.
        assertFalse(server.subscription(withIvy, me).optBoolean("open"));
    }
}
