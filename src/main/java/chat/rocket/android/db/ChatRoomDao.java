/*
 * Declares the reads and writes on the rooms table, plus two composite writes built from the
 * abstract ones. cleanInsert swaps out the whole table for a full refresh. update applies an
 * inserted set, an updated set and a deleted set in one go. Both are @Transaction, so each one
 * commits as a unit.
 */
package chat.rocket.android.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Transaction;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;

import java.util.List;

/**
 * The rooms of the user (table `chatrooms`); ChatRoomDao_Impl runs the queries. The ChatRoom reads join the
 * room's user and its last message's sender from `users`.
 */
@Dao
public abstract class ChatRoomDao {

    public abstract LiveData<ChatRoom> get(String id);

    public abstract ChatRoom getSync(String roomId);

    public abstract ChatRoom getByNameSync(String roomName);

    /** Open rooms with a last message. */
    public abstract List<ChatRoom> getAllSync();

    /** Rooms whose name or user's name holds the text. */
    public abstract List<ChatRoom> searchSync(String name);

    /** The number of open rooms. */
    public abstract long count();

    /** Open rooms with a last message, newest activity first. */
    public abstract LiveData<List<ChatRoom>> getAll();

    /** The same, grouped by room type (channels, groups, direct, live chat, others). */
    public abstract LiveData<List<ChatRoom>> getAllGrouped();

    public abstract LiveData<List<ChatRoom>> getAllAlphabetically();

    public abstract LiveData<List<ChatRoom>> getAllAlphabeticallyGrouped();

    /** Rooms whose mark name or account name holds the text, mark-name matches first. */
    public abstract List<ChatRoomEntity> searchContact(String text);

    public abstract void insert(ChatRoomEntity... chatRooms);

    public abstract void insert(List<? extends ChatRoomEntity> chatRooms);

    public abstract void insertOrReplace(List<ChatRoomEntity> chatRooms);

    public abstract void insertOrReplace(ChatRoomEntity chatRoomEntity);

    public abstract void update(List<ChatRoomEntity> chatRooms);

    public abstract void delete(String id);

    /**
     * Deletes every row; cleanInsert relies on it.
     */
    public abstract void delete();

    /**
     * Sets one room's open flag; hideRoom in the repository passes false.
     */
    public abstract void updateRoomsOpen(String id, boolean open);

    public abstract void updateRoomUnread(String roomId, long unread);

    public abstract void updateMarkName(String roomId, String name);

    /** Replaces every room with these. */
    @Transaction
    public void cleanInsert(List<ChatRoomEntity> rooms) {
        // The delete must come first, because in the reverse order the new rows would be wiped. If
        // the insert throws, the transaction rolls the delete back.
        delete();
        insert(rooms);
    }

    @Transaction
    public void update(List<ChatRoomEntity> insert, List<ChatRoomEntity> update, List<String> delete) {
        // The steps run in this order, so an id present in both insert and delete ends up deleted,
        // and updates apply after the inserts land. An empty delete list skips the loop.
        insertOrReplace(insert);
        update(update);
        for (String id : delete) {
            delete(id);
        }
    }
}
