/*
 * Checks the chat-room DAO against an in-memory Room database that is built for each test instance
 * and closed after each test. Rooms come from a helper that varies only the columns the queries
 * look at. Users are inserted first so the joins can resolve names and status. Live queries are
 * read by observing them and pumping the main looper until a value arrives. The first test runs
 * listing, joins, searches and updates in order, so its later assertions depend on the earlier
 * mutations.
 */
package chat.rocket.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static chat.rocket.android.db.model.EntitiesKt.mapToRoom;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Room;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;
import chat.rocket.android.db.model.UserEntity;
import chat.rocket.common.model.RoomType;

/** The queries of the chat rooms' DAO (ChatRoomDao_Impl, its pieces merged) on the chat database's schema. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomDaoTest {

    /**
     * allowMainThreadQueries lets the synchronous DAO calls run on the test thread. JUnit creates
     * a new instance for each test, so every test starts from an empty database.
     */
    private final RCDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RCDatabase.class)
            .allowMainThreadQueries().build();
    private final ChatRoomDao dao = db.chatRoomDao();

    @After
    public void close() {
        // Closing the database discards the in-memory rows, so nothing carries over to the next
        // test.
        db.close();
    }

    /**
     * Only the id, type, name, user ids, open flag, last timestamp, mark name and account name
     * vary, and the muted list is always x, y. A null lastUserId also leaves the last message text
     * null.
     */
    private static ChatRoomEntity room(String id, String type, String name, String userId, String lastUserId,
                                       Long lastTs, boolean open, String markName, String accountName) {
        return new ChatRoomEntity(id, "s-" + id, type, name, null, userId, null, null, null, null, null, null, null,
                open, false, 0, null, null, 10L, null, null, lastUserId == null ? null : "text of " + id, lastUserId, lastTs,
                null, Arrays.asList("x", "y"), null, null, null, accountName, markName, null, null);
    }

    private static List<String> ids(List<ChatRoom> rooms) {
        List<String> ids = new ArrayList<>();
        for (ChatRoom room : rooms) {
            ids.add(room.getChatRoom().getId());
        }
        return ids;
    }

    /**
     * observeForever needs no lifecycle owner. Every emission is collected and the last one is
     * returned. If nothing arrives within five seconds, values.get(-1) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private static <T> T value(LiveData<T> data) {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        // computed on Room's background executor, delivered on the main thread
        for (long end = System.currentTimeMillis() + 5000; values.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return values.get(values.size() - 1);
    }

    @Test
    public void listsSearchesAndUpdatesRooms() {
        // Users go in before rooms so that the joins on the room's user and on the last sender
        // find a name and a status.
        db.userDao().upsert(Arrays.asList(new UserEntity("u1", "ann", "Ann", null, "online", null, null),
                new UserEntity("u2", "bo", "Bo", null, "away", null, null)));
        // r4 is closed and r5 has no last message, so only r1, r2 and r3 appear in the lists
        // below.
        dao.insert(Arrays.asList(
                room("r1", "d", "zed", "u1", "u2", 300L, true, "Annie", "ann"),
                room("r2", "c", "alpha", null, "u1", 100L, true, null, "general"),
                room("r3", "d", "mid", "u2", "u2", 200L, true, "Bobby", "ann-shop"),
                room("r4", "d", "closed", "u2", "u2", 400L, false, null, null),
                room("r5", "p", "quiet", null, null, null, true, null, null)));

        // open rooms with a last message: newest activity first, by name, grouped by type (the plain list unordered)
        assertEquals(Arrays.asList("r1", "r3", "r2"), ids(value(dao.getAll())));
        // Alphabetical by name: alpha (r2), then mid (r3), then zed (r1).
        assertEquals(Arrays.asList("r2", "r3", "r1"), ids(value(dao.getAllAlphabetically())));
        // Grouping by type puts the c room r2 ahead of the d rooms. Within the d rooms, activity
        // order holds: r1 at 300 comes before r3 at 200.
        assertEquals(Arrays.asList("r2", "r1", "r3"), ids(value(dao.getAllGrouped())));
        // Within the d group, names decide the order: mid comes before zed.
        assertEquals(Arrays.asList("r2", "r3", "r1"), ids(value(dao.getAllAlphabeticallyGrouped())));
        // The order of getAllSync is not asserted, so the ids are sorted before comparing.
        assertEquals(Arrays.asList("r1", "r2", "r3"), sorted(ids(dao.getAllSync())));
        assertEquals(4, dao.count());

        // the joins: the room's user and the last message's sender
        ChatRoom r1 = dao.getSync("r1");
        assertEquals("ann", r1.getUsername());
        assertEquals("Ann", r1.getUserFullname());
        assertEquals("online", r1.getStatus());
        assertEquals("bo", r1.getLastMessageUserName());
        // The muted list comes back from the database as the same two entries in the same order.
        assertEquals(Arrays.asList("x", "y"), r1.getChatRoom().getMuted());
        assertEquals("r3", dao.getByNameSync("mid").getChatRoom().getId());
        assertEquals("r3", value(dao.get("r3")).getChatRoom().getId());

        // searches: room or user name; mark name matches before account name
        assertEquals(Arrays.asList("r3", "r4"), sorted(ids(dao.searchSync("Bo"))));
        List<String> contacts = new ArrayList<>();
        // searchContact returns plain entities rather than joined rows. "ann" matches r1's mark
        // name Annie and r3's account name ann-shop, and the mark-name match must come first.
        for (ChatRoomEntity e : dao.searchContact("ann")) {
            contacts.add(e.getId());
        }
        assertEquals(Arrays.asList("r1", "r3"), contacts);

        // single-column updates and deletes
        dao.updateRoomUnread("r2", 7);
        dao.updateMarkName("r2", "Gen");
        // Closing r1 removes it from getAllSync, which leaves r2 and r3.
        dao.updateRoomsOpen("r1", false);
        assertEquals(7, dao.getSync("r2").getChatRoom().getUnread());
        assertEquals("Gen", dao.getSync("r2").getChatRoom().getMarkName());
        assertEquals(Arrays.asList("r2", "r3"), sorted(ids(dao.getAllSync())));
        // The three lists act as inserts, updates and deletes by id. r5 gains a last message and
        // joins the list, r3 is renamed, and r2 is removed.
        dao.update(Collections.singletonList(room("r5", "p", "quiet", null, "u1", 500L, true, null, null)),
                Collections.singletonList(room("r3", "d", "renamed", "u2", "u2", 200L, true, null, null)),
                Collections.singletonList("r2"));
        assertEquals(Arrays.asList("r3", "r5"), sorted(ids(dao.getAllSync())));
        assertEquals("renamed", dao.getSync("r3").getChatRoom().getName());
        assertNull(dao.getSync("r2"));
        // cleanInsert replaces every row, so only r9 is left.
        dao.cleanInsert(Collections.singletonList(room("r9", "d", "only", null, "u1", 1L, true, null, null)));
        assertEquals(Collections.singletonList("r9"), ids(dao.getAllSync()));
        // delete with no arguments empties the table, so count drops to 0.
        dao.delete();
        assertEquals(0, dao.count());
    }

    @Test
    public void storedRoomsComeBackWithTheirType() {
        db.userDao().upsert(Collections.singletonList(new UserEntity("u1", "ann", "Ann", null, "online", null, null)));
        // Three type codes: d for a direct message, s for support, and x, which the app does not
        // define.
        dao.insert(Arrays.asList(room("d1", "d", "a", "u1", "u1", 1L, true, null, null),
                room("s1", "s", "b", null, "u1", 2L, true, null, null),
                room("x1", "x", "c", null, "u1", 3L, true, null, null)));
        // mapToRoom turns the joined row into the core model. The direct room carries the user
        // taken from the join.
        chat.rocket.core.model.ChatRoom direct = mapToRoom(dao.getSync("d1"));
        assertTrue(direct.getType() instanceof RoomType.DirectMessage);
        assertEquals("ann", direct.getUser().getUsername());
        // The direct-message type uses the im prefix when it names REST methods.
        assertEquals("im.history", direct.getType().getRestApiMethodNameByRoomType("history"));
        assertTrue(mapToRoom(dao.getSync("s1")).getType() instanceof RoomType.Support);
        // a type the app does not know keeps its code, so it is stored back the same
        RoomType custom = mapToRoom(dao.getSync("x1")).getType();
        assertTrue(custom instanceof RoomType.Custom);
        assertEquals("x", custom.toString());
    }

    /**
     * Sorts the list in place and returns the same list, for comparisons that ignore order.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
