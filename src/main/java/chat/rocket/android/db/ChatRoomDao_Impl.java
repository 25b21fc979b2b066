/*
 * Reads and writes chat-room rows in the chatrooms SQLite table through a Room database, mapping
 * each row to a ChatRoomEntity and, for most reads, wrapping it in a ChatRoom together with names
 * and a status joined from the users table. Writes go through one of two entity adapters or one of
 * five shared single-purpose statements, all built in the constructor; every write method opens a
 * transaction, does its work, marks success and ends the transaction in a finally block. Reads
 * come in two kinds: synchronous methods that run their query once on the calling thread and
 * return the result, and LiveData methods whose query reruns whenever the chatrooms or users table
 * changes. Both kinds use the same column-to-field mapping, in which nullable Boolean fields are
 * stored as 1, 0 or NULL and the muted list passes through one shared StringListConverter.
 * searchContact returns bare entities without the users join, and count returns a single number
 * read outside any transaction.
 */
package chat.rocket.android.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;
import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields below are declared as raw types, and rethrowUnchecked casts to a type
 * variable; both draw unchecked warnings, which this annotation silences for the whole class
 * instead of at each call.
 */
@SuppressWarnings("unchecked")
public class ChatRoomDao_Impl extends ChatRoomDao {
  /**
   * The database every method here works on: reads query it, writes and most reads bracket their
   * work in its transactions, and the LiveData reads register observers on its invalidation
   * tracker.
   */
  private final RoomDatabase __db;

  /**
   * Runs the INSERT OR REPLACE built in the constructor. Both insert overloads and both
   * insertOrReplace overloads call it, so all four behave the same way: a row that clashes with an
   * existing key is replaced in full rather than skipped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatRoomEntity;

  /**
   * Despite its name this adapter only updates: its query is an UPDATE keyed on id, and
   * update(List) is its only caller in this class.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatRoomEntity;

  /**
   * Turns the muted list into one text value for column 26 when writing and back into a list when
   * reading. One instance serves both write adapters and every read method.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Reusable compiled statement for deleting one room by id. A caller must acquire it, bind,
   * execute and then release it, so the next acquire on this field can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared statement that empties the whole chatrooms table; it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement that changes only the open flag of one room.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpen;

  /**
   * Shared statement that overwrites only the unread count of one room.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

  /**
   * Shared statement that changes only the markName column of one room.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkedName;

  /**
   * Wires the adapters and shared statements to the given database. Each one only supplies its SQL
   * through createQuery here; nothing is executed until a write method uses it.
   */
  public ChatRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Builds the adapter that writes whole entities for the insert and insertOrReplace methods.
    this.__insertionAdapterOfChatRoomEntity = new EntityInsertionAdapter<ChatRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Lists the 33 chatrooms columns in the order that bind fills them, with one placeholder
        // each. Because of OR REPLACE, a row that clashes on a key is deleted and the new row
        // written, so any column the caller leaves null ends up NULL instead of keeping its old
        // value.
        return "INSERT OR REPLACE INTO `chatrooms`(`id`,`subscriptionId`,`type`,`name`,`fullname`,`userId`,`ownerId`,`readonly`,`isDefault`,`favorite`,`topic`,`announcement`,`description`,`open`,`alert`,`unread`,`userMentions`,`groupMentions`,`updatedAt`,`timestamp`,`lastSeen`,`lastMessageText`,`lastMessageUserId`,`lastMessageTimestamp`,`broadcast`,`muted`,`avatar`,`lastMessageUnread`,`lastMessageType`,`accountName`,`markName`,`followId`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholder n with the value for the nth column above: id goes to 1, subscriptionId
      // to 2 and so on up to extra at 33. A new column must be added here, in createQuery and in
      // every read mapping at the matching position.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRoomEntity value) {
        // Nullable text is bound as NULL explicitly, because bindString does not accept a null
        // value. The same pattern repeats for every optional string column below.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // subscriptionId, type, name, fullname, userId and ownerId follow the same null-to-NULL
        // rule; userId is the key the reads use for their first join on users.
        if (value.getSubscriptionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubscriptionId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFullname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullname());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOwnerId());
        }
        // Nullable Booleans become three-state integers: true gives 1, false gives 0 and null
        // gives NULL, so an unknown flag stays distinguishable from false when it is read back.
        final Integer _tmp;
        if (value.getReadonly() == null) {
          _tmp = null;
        } else {
          _tmp = value.getReadonly() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // isDefault is read through isDefault() rather than a get-style accessor, but it is stored
        // by the same three-state rule into column 9.
        final Integer _tmp_1;
        if (value.isDefault() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isDefault() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        // favorite uses the same three-state rule for column 10.
        final Integer _tmp_2;
        if (value.getFavorite() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getFavorite() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        // topic, announcement and description are optional strings bound to columns 11 to 13.
        if (value.getTopic() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTopic());
        }
        if (value.getAnnouncement() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAnnouncement());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        // open and alert are primitive booleans, so no null check is needed and the column always
        // receives 0 or 1; the list reads later filter on open = 1.
        final int _tmp_3;
        _tmp_3 = value.getOpen() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getAlert() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        // unread is a primitive long bound as is, so a room with no unread messages stores 0,
        // never NULL.
        stmt.bindLong(16, value.getUnread());
        // Mention counts are nullable Longs: a null count is stored as NULL rather than as 0.
        if (value.getUserMentions() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUserMentions());
        }
        if (value.getGroupMentions() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getGroupMentions());
        }
        // updatedAt, timestamp and lastSeen are nullable Longs bound unchanged; the recency sorts
        // in the list reads fall back to updatedAt when a room has no last-message timestamp.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getUpdatedAt());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getTimestamp());
        }
        if (value.getLastSeen() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getLastSeen());
        }
        if (value.getLastMessageText() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastMessageText());
        }
        // lastMessageUserId feeds the second users join in the reads that build a ChatRoom, and
        // the list reads keep only rooms where it is not NULL.
        if (value.getLastMessageUserId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLastMessageUserId());
        }
        // The last-message timestamp is the first sort key of the recency orderings, so a NULL
        // here makes the room sort by updatedAt instead.
        if (value.getLastMessageTimestamp() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getLastMessageTimestamp());
        }
        // broadcast uses the same three-state rule for column 25.
        final Integer _tmp_5;
        if (value.getBroadcast() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getBroadcast() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_5);
        }
        // The muted list is serialized by the shared converter before binding; whatever text it
        // returns is stored as is, and a null result is stored as NULL.
        final String _tmp_6;
        _tmp_6 = __stringListConverter.fromStringList(value.getMuted());
        if (_tmp_6 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_6);
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAvatar());
        }
        // lastMessageUnread uses the same three-state rule as the other nullable flags, in column
        // 28.
        final Integer _tmp_7;
        if (value.getLastMessageUnread() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getLastMessageUnread() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_7);
        }
        // lastMessageType is a nullable Integer widened to long for bindLong, and stored as NULL
        // when absent.
        if (value.getLastMessageType() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getLastMessageType());
        }
        // accountName and markName are the two columns searchContact matches against; markName can
        // also be changed alone through updateMarkName.
        if (value.getAccountName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAccountName());
        }
        if (value.getMarkName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getMarkName());
        }
        if (value.getFollowId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getFollowId());
        }
        // extra is the last of the 33 columns; its position must stay 33 to line up with the
        // column list in createQuery.
        if (value.getExtra() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getExtra());
        }
      }
    };
    // Builds the adapter that update(List) uses to rewrite existing rows one entity at a time.
    this.__deletionAdapterOfChatRoomEntity = new EntityDeletionOrUpdateAdapter<ChatRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets all 33 columns of the row whose id equals the last placeholder. OR ABORT makes a
        // constraint violation stop this statement and throw, which then rolls back the
        // surrounding transaction in update(List); an entity whose id matches no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `chatrooms` SET `id` = ?,`subscriptionId` = ?,`type` = ?,`name` = ?,`fullname` = ?,`userId` = ?,`ownerId` = ?,`readonly` = ?,`isDefault` = ?,`favorite` = ?,`topic` = ?,`announcement` = ?,`description` = ?,`open` = ?,`alert` = ?,`unread` = ?,`userMentions` = ?,`groupMentions` = ?,`updatedAt` = ?,`timestamp` = ?,`lastSeen` = ?,`lastMessageText` = ?,`lastMessageUserId` = ?,`lastMessageTimestamp` = ?,`broadcast` = ?,`muted` = ?,`avatar` = ?,`lastMessageUnread` = ?,`lastMessageType` = ?,`accountName` = ?,`markName` = ?,`followId` = ?,`extra` = ? WHERE `id` = ?";
      }

      // Binds placeholders 1 to 33 exactly as the insert adapter does, then binds the id a second
      // time for the WHERE clause at 34.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRoomEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSubscriptionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubscriptionId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFullname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullname());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOwnerId());
        }
        // Same three-state Boolean encoding as the insert adapter, so a row read back after an
        // update decodes identically to one that was inserted.
        final Integer _tmp;
        if (value.getReadonly() == null) {
          _tmp = null;
        } else {
          _tmp = value.getReadonly() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (value.isDefault() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isDefault() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getFavorite() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getFavorite() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        if (value.getTopic() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTopic());
        }
        if (value.getAnnouncement() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAnnouncement());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        // open and alert again always get 0 or 1, here as SET values.
        final int _tmp_3;
        _tmp_3 = value.getOpen() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getAlert() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        stmt.bindLong(16, value.getUnread());
        if (value.getUserMentions() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUserMentions());
        }
        if (value.getGroupMentions() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getGroupMentions());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getUpdatedAt());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getTimestamp());
        }
        if (value.getLastSeen() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getLastSeen());
        }
        if (value.getLastMessageText() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastMessageText());
        }
        if (value.getLastMessageUserId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLastMessageUserId());
        }
        if (value.getLastMessageTimestamp() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getLastMessageTimestamp());
        }
        final Integer _tmp_5;
        if (value.getBroadcast() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getBroadcast() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_5);
        }
        final String _tmp_6;
        // The muted list goes through the same converter as on insert, so both write paths store
        // the same text for the same list.
        _tmp_6 = __stringListConverter.fromStringList(value.getMuted());
        if (_tmp_6 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_6);
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAvatar());
        }
        final Integer _tmp_7;
        if (value.getLastMessageUnread() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getLastMessageUnread() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_7);
        }
        if (value.getLastMessageType() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getLastMessageType());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAccountName());
        }
        if (value.getMarkName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getMarkName());
        }
        if (value.getFollowId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getFollowId());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getExtra());
        }
        // The WHERE placeholder takes the same id as SET placeholder 1, so a row keeps its key: an
        // entity with id "r1" rewrites only row r1. A null id makes the test id = NULL false and
        // nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getId());
        }
      }
    };
    // Shared statement for deleting one room. SQLite matches identifiers without regard to case,
    // so ID here names the same column as id elsewhere.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null argument the test ID = NULL is never true, so nothing is deleted.
        final String _query = "DELETE FROM chatrooms WHERE ID = ?";
        return _query;
      }
    };
    // Removes every row of chatrooms; used by the no-argument delete.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatrooms";
        return _query;
      }
    };
    // Placeholder 1 takes the open flag as 0 or 1 and placeholder 2 the room id; no other column
    // of that row changes.
    this.__preparedStmtOfUpdateOpen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatrooms set open =? where id =?";
        return _query;
      }
    };
    // Placeholder 1 takes the new unread count and placeholder 2 the room id; the count replaces
    // the stored value rather than adding to it.
    this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatrooms set unread =? where id =?";
        return _query;
      }
    };
    // Placeholder 1 takes the new mark name, which may be NULL, and placeholder 2 the room id.
    this.__preparedStmtOfUpdateMarkedName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatrooms set markName =? where id =?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces every given entity in one transaction, so either all rows are written or,
   * if any insert throws, none are. An empty array opens and commits a transaction that writes
   * nothing.
   */
  @Override
  public void insert(final ChatRoomEntity... chatRooms) {
    // Begun before the adapter runs and ended in finally; if the adapter throws,
    // setTransactionSuccessful is skipped and ending the transaction rolls back every row written
    // so far.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoomEntity.insert(chatRooms);
      // Reached only when all inserts succeeded; it marks the transaction for commit when
      // endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the array overload, but for a list of any ChatRoomEntity subtype.
   */
  @Override
  public void insert(final List<? extends ChatRoomEntity> chatRooms) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoomEntity.insert(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like insert(List): the same INSERT OR REPLACE adapter runs in one transaction,
   * so a row with a clashing key is overwritten.
   */
  @Override
  public void insertOrReplace(final List<ChatRoomEntity> chatRooms) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoomEntity.insert(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a single entity through the same INSERT OR REPLACE, in a transaction of its own.
   */
  @Override
  public void insertOrReplace(final ChatRoomEntity chatRoomEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoomEntity.insert(chatRoomEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites each given room in place through the UPDATE adapter, all in one transaction. Entities
   * whose id is not in the table are skipped without error, so adding rooms needs one of the
   * insert methods.
   */
  @Override
  public void update(final List<ChatRoomEntity> chatRooms) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per list element, binding each entity before executing it.
      __deletionAdapterOfChatRoomEntity.handleMultiple(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's cleanInsert inside one transaction of its own, so the writes it makes
   * through this database commit together, or roll back together if it throws.
   */
  @Override
  public void cleanInsert(final List<ChatRoomEntity> rooms) {
    __db.beginTransaction();
    try {
      // Transactions begun inside the parent call nest within this one; if any of them ends
      // without being marked successful, the whole outer transaction rolls back.
      super.cleanInsert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's three-list update inside one transaction, so the writes it makes
   * through this database land together or not at all.
   */
  @Override
  public void update(final List<ChatRoomEntity> insert, final List<ChatRoomEntity> update,
      final List<String> delete) {
    __db.beginTransaction();
    try {
      // An exception from the parent skips the success mark below, and the finally block then
      // rolls everything back.
      super.update(insert, update, delete);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a LiveData holding the room with the given id joined with its users, refreshed
   * whenever chatrooms or users changes. Its value is null while no row has that id.
   */
  @Override
  public LiveData<ChatRoom> get(final String id) {
    // The first LEFT JOIN adds the user named by userId, the second, aliased lmUsers, the user who
    // sent the last message. LEFT JOIN keeps the room when either user is absent, leaving those
    // columns NULL. users.name is aliased to userFullname so it cannot clash with the room's own
    // name column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n"
            + "        \n"
            + "            SELECT chatrooms.*,\n"
            + "                users.username as username,\n"
            + "                users.name as userFullname,\n"
            + "                users.status,\n"
            + "                lmUsers.username as lastMessageUserName,\n"
            + "                lmUsers.name as lastMessageUserFullName\n"
            + "            FROM chatrooms\n"
            + "            LEFT JOIN users ON chatrooms.userId = users.id\n"
            + "            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n"
            + "        \n"
            + "        WHERE chatrooms.id = ?\n"
            + "        ", 1);
    // The id is bound once here; every later recompute runs the same bound query, so looking up
    // another id needs a new call to get.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // ComputableLiveData calls compute on a background executor when the LiveData becomes active
    // and again after each invalidate, publishing the returned value to observers.
    return new ComputableLiveData<ChatRoom>() {
      // Kept in a field so the observer is registered once and stays strongly reachable for as
      // long as this LiveData is; the tracker only holds it weakly.
      private InvalidationTracker.Observer _observer;

      @Override
      protected ChatRoom compute() {
        // Registering on the first compute only keeps repeated recomputes from adding a second
        // observer each time.
        if (_observer == null) {
          // Watches both tables because the result depends on both: renaming a user or changing a
          // status reruns the query just as a room change does.
          _observer = new InvalidationTracker.Observer("chatrooms","users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale; ComputableLiveData then calls compute again and publishes
              // the fresh result.
              invalidate();
            }
          };
          // A weak registration lets the observer be collected together with this LiveData, so an
          // abandoned LiveData stops reacting to table changes without an explicit removal.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The query runs in a transaction so that the chatrooms row and both joined users rows are
        // read from one consistent state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Columns are looked up by name on every compute; getColumnIndexOrThrow throws
            // IllegalArgumentException if a name is missing, so a renamed column fails here
            // instead of being read from the wrong position.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
            final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
            final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
            final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
            final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
            final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
            final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
            final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
            final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
            final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
            final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
            final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
            final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
            final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
            final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
            final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
            final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            // The five joined columns appear under the aliases set in the query; status keeps its
            // own name from users.
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
            final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
            final ChatRoom _result;
            // At most one row is used. When no row matches, null is published instead of a
            // ChatRoom.
            if(_cursor.moveToFirst()) {
              // The joined values are read as plain strings; each is null when its LEFT JOIN found
              // no user row.
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpUserFullname;
              _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final String _tmpLastMessageUserName;
              _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
              final String _tmpLastMessageUserFullName;
              _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
              final ChatRoomEntity _tmpRoom;
              // Builds the entity when at least one of the 33 chatrooms columns is non-NULL; the
              // other joined reads write the same test as an all-NULL check.
              if (((((((((((((((((((((((((((((((((!_cursor.isNull(_cursorIndexOfId)) || (!_cursor.isNull(_cursorIndexOfSubscriptionId))) || (!_cursor.isNull(_cursorIndexOfType))) || (!_cursor.isNull(_cursorIndexOfName))) || (!_cursor.isNull(_cursorIndexOfFullname))) || (!_cursor.isNull(_cursorIndexOfUserId))) || (!_cursor.isNull(_cursorIndexOfOwnerId))) || (!_cursor.isNull(_cursorIndexOfReadonly))) || (!_cursor.isNull(_cursorIndexOfIsDefault))) || (!_cursor.isNull(_cursorIndexOfFavorite))) || (!_cursor.isNull(_cursorIndexOfTopic))) || (!_cursor.isNull(_cursorIndexOfAnnouncement))) || (!_cursor.isNull(_cursorIndexOfDescription))) || (!_cursor.isNull(_cursorIndexOfOpen))) || (!_cursor.isNull(_cursorIndexOfAlert))) || (!_cursor.isNull(_cursorIndexOfUnread))) || (!_cursor.isNull(_cursorIndexOfUserMentions))) || (!_cursor.isNull(_cursorIndexOfGroupMentions))) || (!_cursor.isNull(_cursorIndexOfUpdatedAt))) || (!_cursor.isNull(_cursorIndexOfTimestamp))) || (!_cursor.isNull(_cursorIndexOfLastSeen))) || (!_cursor.isNull(_cursorIndexOfLastMessageText))) || (!_cursor.isNull(_cursorIndexOfLastMessageUserId))) || (!_cursor.isNull(_cursorIndexOfLastMessageTimestamp))) || (!_cursor.isNull(_cursorIndexOfBroadcast))) || (!_cursor.isNull(_cursorIndexOfMuted))) || (!_cursor.isNull(_cursorIndexOfAvatar))) || (!_cursor.isNull(_cursorIndexOfLastMessageUnread))) || (!_cursor.isNull(_cursorIndexOfLastMessageType))) || (!_cursor.isNull(_cursorIndexOfAccountName))) || (!_cursor.isNull(_cursorIndexOfMarkName))) || (!_cursor.isNull(_cursorIndexOfFollowId))) || (!_cursor.isNull(_cursorIndexOfExtra))) {
                // Every string column is read with getString, which returns null for a NULL cell,
                // so no separate null check is needed for text.
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSubscriptionId;
                _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpFullname;
                _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpOwnerId;
                _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                // Three-state read: a NULL readonly becomes null, 0 becomes false and any other
                // number true, so a stored 2 would also read as true.
                final Boolean _tmpReadonly;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfReadonly)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfReadonly);
                }
                _tmpReadonly = _tmp == null ? null : _tmp != 0;
                // isDefault and favorite decode the same way into nullable Booleans.
                final Boolean _tmpIsDefault;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDefault)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
                }
                _tmpIsDefault = _tmp_1 == null ? null : _tmp_1 != 0;
                final Boolean _tmpFavorite;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                }
                _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                final String _tmpTopic;
                _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                // open and alert are read without a null check into primitive booleans; any
                // nonzero value gives true.
                final boolean _tmpOpen;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_3 != 0;
                final boolean _tmpAlert;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                _tmpAlert = _tmp_4 != 0;
                // unread is read as a primitive long, matching how it is written.
                final long _tmpUnread;
                _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                // Each nullable Long is checked for NULL before getLong, so an absent count or
                // time stays null instead of becoming 0.
                final Long _tmpUserMentions;
                if (_cursor.isNull(_cursorIndexOfUserMentions)) {
                  _tmpUserMentions = null;
                } else {
                  _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
                }
                final Long _tmpGroupMentions;
                if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
                  _tmpGroupMentions = null;
                } else {
                  _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
                }
                final Long _tmpUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmpUpdatedAt = null;
                } else {
                  _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                  _tmpTimestamp = null;
                } else {
                  _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final Long _tmpLastSeen;
                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                  _tmpLastSeen = null;
                } else {
                  _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                }
                final String _tmpLastMessageText;
                _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
                final String _tmpLastMessageUserId;
                _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
                // A null last-message timestamp survives the read, which lets callers tell a room
                // with no last message time from one at time 0.
                final Long _tmpLastMessageTimestamp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                  _tmpLastMessageTimestamp = null;
                } else {
                  _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
                }
                final Boolean _tmpBroadcast;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBroadcast)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
                }
                _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
                // The stored muted text is handed to the converter as read, NULL included; the
                // converter decides what list a missing value becomes.
                final List<String> _tmpMuted;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
                _tmpMuted = __stringListConverter.fromString(_tmp_6);
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final Boolean _tmpLastMessageUnread;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
                }
                _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
                // lastMessageType gets the same NULL check before getInt, so it stays null when
                // absent.
                final Integer _tmpLastMessageType;
                if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _tmpLastMessageType = null;
                } else {
                  _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
                }
                final String _tmpAccountName;
                _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                final String _tmpMarkName;
                _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                final String _tmpFollowId;
                _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
                final String _tmpExtra;
                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                // The values go to the constructor in the order of the insert column list, id
                // first and extra last.
                _tmpRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
              } else  {
                _tmpRoom = null;
              }
              // The ChatRoom pairs the entity, possibly null, with the five joined strings: the
              // userId user's username, full name and status, then the last-message sender's
              // username and full name.
              _result = new ChatRoom(_tmpRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
            } else {
              _result = null;
            }
            // Marked successful only after the row is fully mapped; an exception during mapping
            // skips this line, so the transaction ends without commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, because the outer finally runs
            // after this inner one.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query acquired in get stays bound for this LiveData's whole life and goes back
      // to the pool only when the LiveData object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Deletes the room with the given id, if there is one, in its own transaction.
   */
  @Override
  public void delete(final String id) {
    // Acquired before the transaction and released in the finally block after it ends, so the
    // shared statement is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The number of deleted rows is discarded; deleting an id that is not present is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Empties the chatrooms table in one statement and one transaction; the users table is not
   * touched.
   */
  @Override
  public void delete() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, the same order as in the other shared-statement
      // methods.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Opens or closes a room by id, changing only its open flag. A room stored with open 0 drops out
   * of every LiveData list and out of getAllSync and count, which all require open = 1.
   */
  @Override
  public void updateRoomsOpen(final String id, final boolean open) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpen.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // The boolean is stored as an integer, so true writes 1 and false writes 0, matching how the
      // entity adapters store open.
      _tmp = open ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // A null or unknown id updates no row and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpen.release(_stmt);
    }
  }

  /**
   * Sets the unread counter of one room to the given value without adding to it: calling with 0
   * clears it.
   */
  @Override
  public void updateRoomUnread(final String roomId, final long unread) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnread.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // unread is bound directly as a long; no conversion is needed.
      _stmt.bindLong(_argIndex, unread);
      _argIndex = 2;
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnread.release(_stmt);
    }
  }

  /**
   * Changes only the markName column of one room; a null name stores NULL, and a NULL markName can
   * never satisfy searchContact's markName LIKE test.
   */
  @Override
  public void updateMarkName(final String roomId, final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkedName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Unlike the room id, the new name is the first placeholder, matching the SET clause that
      // comes before the WHERE.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkedName.release(_stmt);
    }
  }

    /**
     * Synchronous twin of get: runs the same joined query once on the calling thread and returns
     * the ChatRoom, or null when no room has that id.
     */
    @Override
    public ChatRoom getSync(String roomId) {
        // Same SELECT as get: the two LEFT JOINs on users, filtered by chatrooms.id.
        final String _sql = "\n        \n            SELECT chatrooms.*,\n                users.username as username,\n                users.name as userFullname,\n                users.status,\n                lmUsers.username as lastMessageUserName,\n                lmUsers.name as lastMessageUserFullName\n            FROM chatrooms\n            LEFT JOIN users ON chatrooms.userId = users.id\n            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n        \n        WHERE chatrooms.id = ?\n        ";
        // The pooled query is taken for this call only and released in the finally block once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null roomId binds NULL, and chatrooms.id = NULL is never true, so the result is then
        // null.
        if (roomId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, roomId);
        }
        // Reads the room and its joined users inside one transaction.
        __db.beginTransaction();
        try {
            final Cursor _cursor = __db.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
                final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
                // This method names the isDefault index _cursorIndexOfDefault; it still points at
                // the isDefault column.
                final int _cursorIndexOfDefault = _cursor.getColumnIndexOrThrow("isDefault");
                final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
                final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
                final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
                final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
                final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
                final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
                final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
                final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
                final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
                final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
                final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
                final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
                final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
                final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
                final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
                final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
                final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
                final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
                final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
                final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
                final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
                final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
                final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
                final ChatRoom _result;
                // moveToFirst fails on an empty result, and null is returned.
                if (_cursor.moveToFirst()) {
                    final String _tmpUsername;
                    _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                    final String _tmpUserFullname;
                    _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
                    final String _tmpStatus;
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                    final String _tmpLastMessageUserName;
                    _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
                    final String _tmpLastMessageUserFullName;
                    _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
                    final ChatRoomEntity _tmpChatRoomEntity;
                    // The embedded entity is null only when every one of its columns is null
                    if (((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSubscriptionId)) && _cursor.isNull(_cursorIndexOfType)) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFullname) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfReadonly) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfTopic) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfAlert) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfUserMentions) && _cursor.isNull(_cursorIndexOfGroupMentions) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLastSeen) && _cursor.isNull(_cursorIndexOfLastMessageText) && _cursor.isNull(_cursorIndexOfLastMessageUserId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfBroadcast) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLastMessageUnread) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfMarkName) && _cursor.isNull(_cursorIndexOfFollowId) && _cursor.isNull(_cursorIndexOfExtra)) {
                        _tmpChatRoomEntity = null;
                    } else {
                        // At least one chatrooms column is non-NULL here, so every field is read
                        // and converted exactly as in get.
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpSubscriptionId;
                        _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpFullname;
                        _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        final String _tmpOwnerId;
                        _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                        // NULL, 0 and nonzero map to null, false and true for each nullable flag,
                        // as on every other read path.
                        final Boolean _tmpReadonly;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfReadonly)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfReadonly);
                        }
                        _tmpReadonly = _tmp == null ? null : _tmp != 0;
                        final Boolean _tmpDefault;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDefault)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
                        }
                        _tmpDefault = _tmp_1 == null ? null : _tmp_1 != 0;
                        final Boolean _tmpFavorite;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFavorite)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                        }
                        _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                        final String _tmpTopic;
                        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                        final String _tmpAnnouncement;
                        _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        // open and alert have no null state; any nonzero value reads as true.
                        final boolean _tmpOpen;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                        _tmpOpen = _tmp_3 != 0;
                        final boolean _tmpAlert;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                        _tmpAlert = _tmp_4 != 0;
                        final long _tmpUnread;
                        _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                        final Long _tmpUserMentions;
                        if (_cursor.isNull(_cursorIndexOfUserMentions)) {
                            _tmpUserMentions = null;
                        } else {
                            _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
                        }
                        final Long _tmpGroupMentions;
                        if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
                            _tmpGroupMentions = null;
                        } else {
                            _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
                        }
                        final Long _tmpUpdatedAt;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmpUpdatedAt = null;
                        } else {
                            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        final Long _tmpTimestamp;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmpTimestamp = null;
                        } else {
                            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        final Long _tmpLastSeen;
                        if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                            _tmpLastSeen = null;
                        } else {
                            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                        }
                        final String _tmpLastMessageText;
                        _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
                        final String _tmpLastMessageUserId;
                        _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
                        final Long _tmpLastMessageTimestamp;
                        if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                            _tmpLastMessageTimestamp = null;
                        } else {
                            _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
                        }
                        final Boolean _tmpBroadcast;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfBroadcast)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
                        }
                        _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
                        // The muted column is decoded by the same converter instance that encoded
                        // it on write.
                        final List<String> _tmpMuted;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
                        _tmpMuted = __stringListConverter.fromString(_tmp_6);
                        final String _tmpAvatar;
                        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        final Boolean _tmpLastMessageUnread;
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
                        }
                        _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
                        final Integer _tmpLastMessageType;
                        if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
                            _tmpLastMessageType = null;
                        } else {
                            _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
                        }
                        final String _tmpAccountName;
                        _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                        final String _tmpMarkName;
                        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                        final String _tmpFollowId;
                        _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
                        final String _tmpExtra;
                        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                        // Entity fields are passed in the insert column order, with _tmpDefault in
                        // the isDefault slot.
                        _tmpChatRoomEntity = new ChatRoomEntity(_tmpId, _tmpSubscriptionId, _tmpType, _tmpName, _tmpFullname, _tmpUserId, _tmpOwnerId, _tmpReadonly, _tmpDefault, _tmpFavorite, _tmpTopic, _tmpAnnouncement, _tmpDescription, _tmpOpen, _tmpAlert, _tmpUnread, _tmpUserMentions, _tmpGroupMentions, _tmpUpdatedAt, _tmpTimestamp, _tmpLastSeen, _tmpLastMessageText, _tmpLastMessageUserId, _tmpLastMessageTimestamp, _tmpBroadcast, _tmpMuted, _tmpAvatar, _tmpLastMessageUnread, _tmpLastMessageType, _tmpAccountName, _tmpMarkName, _tmpFollowId, _tmpExtra);
                    }
                    // Wraps the entity, or null when all its columns were NULL, with the five
                    // joined strings.
                    _result = new ChatRoom(_tmpChatRoomEntity,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
                } else {
                    _result = null;
                }
                // Marked successful only after mapping finishes; the finally blocks then close the
                // cursor, release the query and end the transaction, in that order.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // Released only after the cursor is closed, because the cursor was produced from
                // this query.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

  /**
   * Looks up a room by exact name instead of by id, with the same joins as getSync, and returns it
   * or null.
   */
  @Override
  public ChatRoom getByNameSync(String roomName) {
    // Plain equality on chatrooms.name, with no wildcards, so only a room whose whole name matches
    // is found.
    final String _sql = "\n        "
        + "\n            SELECT chatrooms.*,\n                users.username as username,\n                users.name as userFullname,\n                users.status,\n                lmUsers.username as lastMessageUserName,\n                lmUsers.name as lastMessageUserFullName\n            FROM chatrooms\n            LEFT JOIN users ON chatrooms.userId = users.id\n            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n        \n        WHERE chatrooms.name = ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true, so the method then returns null.
    if (roomName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomName);
    }
    // The joined read runs in a transaction like getSync.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
        final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
        final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
        final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
        final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
        final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
        final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
        final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
        final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
        final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
        final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
        final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
        final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
        final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
        final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
        final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
        final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
        final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
        final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
        final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
        final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
        final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
        final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
        final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
        final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
        final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
        final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
        final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
        final ChatRoom _result;
        // Only the first row is used. Several rooms can share a name, and without an ORDER BY
        // which of them comes first is not defined.
        if(_cursor.moveToFirst()) {
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpUserFullname;
          _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          final String _tmpLastMessageUserName;
          _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
          final String _tmpLastMessageUserFullName;
          _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
          final ChatRoomEntity _tmp;
          // Declared outside the branch but assigned only in the else path, which is also the only
          // path that reads it.
          final String _tmpId;
          // The entity is null only when all 33 chatrooms columns are NULL; otherwise every field
          // is read.
          if (_cursor.isNull(_cursorIndexOfId)&&_cursor.isNull(_cursorIndexOfSubscriptionId)&&_cursor.isNull(_cursorIndexOfType)&&_cursor.isNull(_cursorIndexOfName)&&_cursor.isNull(_cursorIndexOfFullname)&&_cursor.isNull(_cursorIndexOfUserId)&&_cursor.isNull(_cursorIndexOfOwnerId)&&_cursor.isNull(_cursorIndexOfReadonly)&&_cursor.isNull(_cursorIndexOfIsDefault)&&_cursor.isNull(_cursorIndexOfFavorite)&&_cursor.isNull(_cursorIndexOfTopic)&&_cursor.isNull(_cursorIndexOfAnnouncement)&&_cursor.isNull(_cursorIndexOfDescription)&&_cursor.isNull(_cursorIndexOfOpen)&&_cursor.isNull(_cursorIndexOfAlert)&&_cursor.isNull(_cursorIndexOfUnread)&&_cursor.isNull(_cursorIndexOfUserMentions)&&_cursor.isNull(_cursorIndexOfGroupMentions)&&_cursor.isNull(_cursorIndexOfUpdatedAt)&&_cursor.isNull(_cursorIndexOfTimestamp)&&_cursor.isNull(_cursorIndexOfLastSeen)&&_cursor.isNull(_cursorIndexOfLastMessageText)&&_cursor.isNull(_cursorIndexOfLastMessageUserId)&&_cursor.isNull(_cursorIndexOfLastMessageTimestamp)&&_cursor.isNull(_cursorIndexOfBroadcast)&&_cursor.isNull(_cursorIndexOfMuted)&&_cursor.isNull(_cursorIndexOfAvatar)&&_cursor.isNull(_cursorIndexOfLastMessageUnread)&&_cursor.isNull(_cursorIndexOfLastMessageType)&&_cursor.isNull(_cursorIndexOfAccountName)&&_cursor.isNull(_cursorIndexOfMarkName)&&_cursor.isNull(_cursorIndexOfFollowId)&&_cursor.isNull(_cursorIndexOfExtra)) {
            _tmp = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSubscriptionId;
            _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpFullname;
            _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final Boolean _tmpReadonly;
            // The temporaries are numbered from _tmp_1 here because _tmp already holds the entity;
            // the decoding rules are unchanged.
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReadonly)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfReadonly);
            }
            _tmpReadonly = _tmp_1 == null ? null : _tmp_1 != 0;
            final Boolean _tmpIsDefault;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsDefault)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDefault);
            }
            _tmpIsDefault = _tmp_2 == null ? null : _tmp_2 != 0;
            final Boolean _tmpFavorite;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpTopic;
            _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            final String _tmpAnnouncement;
            _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpOpen;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOpen);
            _tmpOpen = _tmp_4 != 0;
            final boolean _tmpAlert;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAlert);
            _tmpAlert = _tmp_5 != 0;
            final long _tmpUnread;
            _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
            final Long _tmpUserMentions;
            if (_cursor.isNull(_cursorIndexOfUserMentions)) {
              _tmpUserMentions = null;
            } else {
              _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
            }
            final Long _tmpGroupMentions;
            if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
              _tmpGroupMentions = null;
            } else {
              _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final Long _tmpLastSeen;
            if (_cursor.isNull(_cursorIndexOfLastSeen)) {
              _tmpLastSeen = null;
            } else {
              _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            }
            final String _tmpLastMessageText;
            _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
            final String _tmpLastMessageUserId;
            _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
            final Long _tmpLastMessageTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
              _tmpLastMessageTimestamp = null;
            } else {
              _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
            }
            final Boolean _tmpBroadcast;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfBroadcast)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfBroadcast);
            }
            _tmpBroadcast = _tmp_6 == null ? null : _tmp_6 != 0;
            final List<String> _tmpMuted;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfMuted);
            // The muted text goes through the shared converter, as on every read path.
            _tmpMuted = __stringListConverter.fromString(_tmp_7);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final Boolean _tmpLastMessageUnread;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
            }
            _tmpLastMessageUnread = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmpLastMessageType;
            if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
              _tmpLastMessageType = null;
            } else {
              _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
            }
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpMarkName;
            _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
            final String _tmpFollowId;
            _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _tmp = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          }
          // The ChatRoom combines the entity with the userId user's and the last sender's joined
          // names and status.
          _result = new ChatRoom(_tmp,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
        } else {
          _result = null;
        }
        // Marked successful once the row is mapped; the finally blocks close the cursor, release
        // the query and end the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns, at once, every open room that has a last-message sender, each joined with its users.
   * The list has no defined order and is empty, never null, when nothing matches.
   */
  @Override
  public List<ChatRoom> getAllSync() {
    // Same joins as the other reads; the WHERE keeps rows with open = 1 and a non-NULL
    // lastMessageUserId, and there is no ORDER BY.
    final String _sql = "\n"
            + "            SELECT chatrooms.*,\n"
            + "                users.username as username,\n"
            + "                users.name as userFullname,\n"
            + "                users.status,\n"
            + "                lmUsers.username as lastMessageUserName,\n"
            + "                lmUsers.name as lastMessageUserFullName\n"
            + "            FROM chatrooms\n"
            + "            LEFT JOIN users ON chatrooms.userId = users.id\n"
            + "            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n"
            + "         \n"
            + "            WHERE chatrooms.open = 1 AND chatrooms.lastMessageUserId IS NOT NULL\n"
            + "        ";
    // No placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The whole list is read inside one transaction, so no write can land between rows of this
    // result.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
        final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
        final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
        final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
        final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
        final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
        final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
        final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
        final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
        final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
        final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
        final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
        final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
        final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
        final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
        final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
        final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
        final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
        final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
        final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
        final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
        final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
        final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
        final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
        final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
        final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
        final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
        final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
        // Presized to the cursor's row count, so adding the rows never grows the list.
        final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
        // moveToNext starts before the first row, so an empty cursor skips the loop and an empty
        // list is returned.
        while(_cursor.moveToNext()) {
          final ChatRoom _item;
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpUserFullname;
          _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          final String _tmpLastMessageUserName;
          _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
          final String _tmpLastMessageUserFullName;
          _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
          final ChatRoomEntity _tmpChatRoom;
          // The entity is left null only when every chatrooms column in the row is NULL.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSubscriptionId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFullname) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfReadonly) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfTopic) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfAlert) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfUserMentions) && _cursor.isNull(_cursorIndexOfGroupMentions) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLastSeen) && _cursor.isNull(_cursorIndexOfLastMessageText) && _cursor.isNull(_cursorIndexOfLastMessageUserId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfBroadcast) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLastMessageUnread) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfMarkName) && _cursor.isNull(_cursorIndexOfFollowId) && _cursor.isNull(_cursorIndexOfExtra)) {
            _tmpChatRoom = null;
          } else {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSubscriptionId;
            _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpFullname;
            _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final Boolean _tmpReadonly;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfReadonly)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfReadonly);
            }
            _tmpReadonly = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpIsDefault;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDefault)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
            }
            _tmpIsDefault = _tmp_1 == null ? null : _tmp_1 != 0;
            final Boolean _tmpFavorite;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
            final String _tmpTopic;
            _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            final String _tmpAnnouncement;
            _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpOpen;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
            _tmpOpen = _tmp_3 != 0;
            final boolean _tmpAlert;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
            _tmpAlert = _tmp_4 != 0;
            final long _tmpUnread;
            _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
            final Long _tmpUserMentions;
            if (_cursor.isNull(_cursorIndexOfUserMentions)) {
              _tmpUserMentions = null;
            } else {
              _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
            }
            final Long _tmpGroupMentions;
            if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
              _tmpGroupMentions = null;
            } else {
              _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final Long _tmpLastSeen;
            if (_cursor.isNull(_cursorIndexOfLastSeen)) {
              _tmpLastSeen = null;
            } else {
              _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            }
            final String _tmpLastMessageText;
            _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
            final String _tmpLastMessageUserId;
            _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
            final Long _tmpLastMessageTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
              _tmpLastMessageTimestamp = null;
            } else {
              _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
            }
            final Boolean _tmpBroadcast;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfBroadcast)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
            }
            _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
            // Here the muted text is read before the list variable is declared; the result is the
            // same as elsewhere.
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
            final List<String> _tmpMuted;
            _tmpMuted = __stringListConverter.fromString(_tmp_6);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final Boolean _tmpLastMessageUnread;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
            }
            _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
            final Integer _tmpLastMessageType;
            if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
              _tmpLastMessageType = null;
            } else {
              _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
            }
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpMarkName;
            _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
            final String _tmpFollowId;
            _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _tmpChatRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          }
          // Each row becomes one ChatRoom, kept in cursor order.
          _item = new ChatRoom(_tmpChatRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
          _result.add(_item);
        }
        // Marked successful after the last row, so an exception partway through rolls back and
        // returns nothing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Searches rooms by partial match on the room's name or on the full name of its userId user, and
   * returns every match with its joins, open or not.
   */
  @Override
  public List<ChatRoom> searchSync(String name) {
    // The transaction starts before the query is built, so everything below, binding included,
    // runs inside it.
    __db.beginTransaction();
    try {
      // Each LIKE wraps the argument in % on both sides, so "gen" matches "general" and "agenda";
      // SQLite's LIKE ignores case for ASCII letters by default. An empty argument gives the
      // pattern %%, which matches any non-NULL name; a null argument makes the pattern NULL, which
      // matches nothing.
      final String _query = "\n"
              + "            SELECT chatrooms.*,\n"
              + "                users.username as username,\n"
              + "                users.name as userFullname,\n"
              + "                users.status,\n"
              + "                lmUsers.username as lastMessageUserName,\n"
              + "                lmUsers.name as lastMessageUserFullName\n"
              + "            FROM chatrooms\n"
              + "            LEFT JOIN users ON chatrooms.userId = users.id\n"
              + "            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n"
              + "        \n"
              + "            WHERE chatrooms.name LIKE '%' || ? || '%'\n"
              + "            OR  users.name LIKE '%' || ? || '%'\n"
              + "            ";
      // Two placeholders, one for each LIKE.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 2);
      int _argIndex = 1;
      if (name == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, name);
      }
      // Both placeholders take the same text, so one search term is checked against the room name
      // and the user's full name.
      _argIndex++;
      if (name == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, name);
      }
      // The query runs on the calling thread; the result is not observed for later changes.
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
        final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
        final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
        final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
        final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
        final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
        final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
        final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
        final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
        final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
        final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
        final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
        final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
        final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
        final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
        final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
        final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
        final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
        final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
        final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
        final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
        final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
        final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
        final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
        final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
        final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
        final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
        final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
        // Presized to the matched row count; the order is whatever SQLite returns, since the query
        // has no ORDER BY.
        final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ChatRoom _item;
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpUserFullname;
          _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          // The local names differ from the other methods, but the same two last-sender columns
          // are read.
          final String _tmpLmUserName;
          _tmpLmUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
          final String _tmpLmUserFullname;
          _tmpLmUserFullname = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
          final ChatRoomEntity _tmpChatRoom;
          // Same all-NULL test as the other joined reads.
          if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSubscriptionId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFullname) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfReadonly) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfTopic) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfAlert) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfUserMentions) && _cursor.isNull(_cursorIndexOfGroupMentions) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLastSeen) && _cursor.isNull(_cursorIndexOfLastMessageText) && _cursor.isNull(_cursorIndexOfLastMessageUserId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfBroadcast) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLastMessageUnread) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfMarkName) && _cursor.isNull(_cursorIndexOfFollowId) && _cursor.isNull(_cursorIndexOfExtra))) {
            _tmpChatRoom = null;
          } else {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSubscriptionId;
            _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpFullname;
            _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final Boolean _tmpReadonly;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfReadonly)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfReadonly);
            }
            _tmpReadonly = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpIsDefault;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDefault)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
            }
            _tmpIsDefault = _tmp_1 == null ? null : _tmp_1 != 0;
            final Boolean _tmpFavorite;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
            final String _tmpTopic;
            _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            final String _tmpAnnouncement;
            _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpOpen;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
            _tmpOpen = _tmp_3 != 0;
            final boolean _tmpAlert;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
            _tmpAlert = _tmp_4 != 0;
            final long _tmpUnread;
            _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
            final Long _tmpUserMentions;
            if (_cursor.isNull(_cursorIndexOfUserMentions)) {
              _tmpUserMentions = null;
            } else {
              _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
            }
            final Long _tmpGroupMentions;
            if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
              _tmpGroupMentions = null;
            } else {
              _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
            }
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final Long _tmpLastSeen;
            if (_cursor.isNull(_cursorIndexOfLastSeen)) {
              _tmpLastSeen = null;
            } else {
              _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            }
            final String _tmpLastMessageText;
            _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
            final String _tmpLastMessageUserId;
            _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
            final Long _tmpLastMessageTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
              _tmpLastMessageTimestamp = null;
            } else {
              _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
            }
            final Boolean _tmpBroadcast;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfBroadcast)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
            }
            _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
            final List<String> _tmpMuted;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
            _tmpMuted = __stringListConverter.fromString(_tmp_6);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final Boolean _tmpLastMessageUnread;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
            }
            _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
            final Integer _tmpLastMessageType;
            if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
              _tmpLastMessageType = null;
            } else {
              _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
            }
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpMarkName;
            _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
            final String _tmpFollowId;
            _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _tmpChatRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          }
          // The joined strings come from users rows matched by id, not from the search itself.
          _item = new ChatRoom(_tmpChatRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLmUserName,_tmpLmUserFullname);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts open rooms. It runs without a transaction; a single aggregate statement already reads
   * one consistent state.
   */
  @Override
  public long count() {
    // COUNT(id) skips rows whose id is NULL. No lastMessageUserId filter applies here, so the
    // count can be larger than the size of getAllSync's list.
    final String _sql = "SELECT COUNT(id) FROM chatrooms WHERE open = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Reads column 0, the only column; with no open rooms COUNT itself returns 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back to the pool after the cursor is closed.
      _statement.release();
    }
  }

    /**
     * LiveData list of open rooms that have a last-message sender, newest activity first,
     * recomputed whenever chatrooms or users changes.
     */
    @Override
    public LiveData<List<ChatRoom>> getAll() {
        // Sorts by lastMessageTimestamp when present, otherwise by updatedAt, descending; SQLite
        // resolves lastMessageTimeStamp to that column because identifiers ignore case. Example:
        // room A with its last message at 500 and room B with no last message but updatedAt 700
        // come out B, then A. A room with both values NULL sorts last, as NULL is SQLite's
        // smallest value.
        final String _sql = "\n        \n            SELECT chatrooms.*,\n                users.username as username,\n                users.name as userFullname,\n                users.status,\n                lmUsers.username as lastMessageUserName,\n                lmUsers.name as lastMessageUserFullName\n            FROM chatrooms\n            LEFT JOIN users ON chatrooms.userId = users.id\n            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n        \n        \n            WHERE chatrooms.open = 1 AND chatrooms.lastMessageUserId IS NOT NULL\n        \n        ORDER BY\n\t        CASE\n\t\t        WHEN lastMessageTimeStamp IS NOT NULL THEN lastMessageTimeStamp\n\t\t        ELSE updatedAt\n\t        END DESC\n        ";
        // Acquired once for this LiveData and returned to the pool in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<ChatRoom>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<ChatRoom> compute() {
                if (_observer == null) {
                    // Observes users as well, because the joined names and status come from that
                    // table.
                    _observer = new InvalidationTracker.Observer("chatrooms", "users") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // Weakly registered, so the tracker drops it once this LiveData can no longer
                    // be reached.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The room and its joined users are read inside one transaction
                __db.beginTransaction();
                try {
                    // Each compute runs the same query object again; it has no arguments to
                    // rebind.
                    final Cursor _cursor = __db.query(_statement);
                    try {
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
                        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                        final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                        final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
                        final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
                        final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
                        final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
                        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
                        final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
                        final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
                        final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
                        final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
                        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                        final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
                        final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
                        final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
                        final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
                        final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
                        final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
                        final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
                        final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                        final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
                        final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
                        final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
                        final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
                        final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
                        final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
                        final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                        final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
                        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                        final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
                        final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
                        // Presized to the row count of this compute's cursor.
                        final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
                        // Rows are added in the query's ORDER BY order, so the list keeps the
                        // newest-first sort.
                        while(_cursor.moveToNext()) {
                            final ChatRoom _item;
                            // The five joined strings are read first; each is null when its LEFT
                            // JOIN found no user.
                            final String username;
                            username = _cursor.getString(_cursorIndexOfUsername);
                            final String userFullname;
                            userFullname = _cursor.getString(_cursorIndexOfUserFullname);
                            final String status;
                            status = _cursor.getString(_cursorIndexOfStatus);
                            final String lastMessageUserName;
                            lastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
                            final String lastMessageUserFullName;
                            lastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
                            final ChatRoomEntity _tmpChatRoom;
                            // Builds the entity unless all 33 chatrooms columns are NULL; the
                            // branches are the reverse of those in getSync.
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSubscriptionId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFullname) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfReadonly) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfTopic) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfAlert) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfUserMentions) && _cursor.isNull(_cursorIndexOfGroupMentions) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLastSeen) && _cursor.isNull(_cursorIndexOfLastMessageText) && _cursor.isNull(_cursorIndexOfLastMessageUserId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfBroadcast) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLastMessageUnread) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfMarkName) && _cursor.isNull(_cursorIndexOfFollowId) && _cursor.isNull(_cursorIndexOfExtra))) {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpSubscriptionId;
                                _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                                final String _tmpType;
                                _tmpType = _cursor.getString(_cursorIndexOfType);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final String _tmpFullname;
                                _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
                                final String _tmpUserId;
                                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                                final String _tmpOwnerId;
                                _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                                // Nullable flags decode as in every other read: NULL to null, 0 to
                                // false, nonzero to true.
                                final Boolean _tmpReadonly;
                                final Integer _tmp;
                                if (_cursor.isNull(_cursorIndexOfReadonly)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(_cursorIndexOfReadonly);
                                }
                                _tmpReadonly = _tmp == null ? null : _tmp != 0;
                                final Boolean _tmpIsDefault;
                                final Integer _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfIsDefault)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
                                }
                                _tmpIsDefault = _tmp_1 == null ? null : _tmp_1 != 0;
                                final Boolean _tmpFavorite;
                                final Integer _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                                }
                                _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                                final String _tmpTopic;
                                _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                                final String _tmpAnnouncement;
                                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                                final String _tmpDescription;
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                final boolean _tmpOpen;
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                                _tmpOpen = _tmp_3 != 0;
                                final boolean _tmpAlert;
                                final int _tmp_4;
                                _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                                _tmpAlert = _tmp_4 != 0;
                                final long _tmpUnread;
                                _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                                final Long _tmpUserMentions;
                                if (_cursor.isNull(_cursorIndexOfUserMentions)) {
                                    _tmpUserMentions = null;
                                } else {
                                    _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
                                }
                                final Long _tmpGroupMentions;
                                if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
                                    _tmpGroupMentions = null;
                                } else {
                                    _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
                                }
                                final Long _tmpUpdatedAt;
                                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                                    _tmpUpdatedAt = null;
                                } else {
                                    _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                                }
                                final Long _tmpTimestamp;
                                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                                    _tmpTimestamp = null;
                                } else {
                                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                                }
                                final Long _tmpLastSeen;
                                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                                    _tmpLastSeen = null;
                                } else {
                                    _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                                }
                                final String _tmpLastMessageText;
                                _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
                                final String _tmpLastMessageUserId;
                                _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
                                final Long _tmpLastMessageTimestamp;
                                if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                                    _tmpLastMessageTimestamp = null;
                                } else {
                                    _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
                                }
                                final Boolean _tmpBroadcast;
                                final Integer _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfBroadcast)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
                                }
                                _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
                                final List<String> _tmpMuted;
                                final String _tmp_6;
                                _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
                                // The muted text is decoded by the shared converter.
                                _tmpMuted = __stringListConverter.fromString(_tmp_6);
                                final String _tmpAvatar;
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                                final Boolean _tmpLastMessageUnread;
                                final Integer _tmp_7;
                                if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
                                }
                                _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
                                final Integer _tmpLastMessageType;
                                if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
                                    _tmpLastMessageType = null;
                                } else {
                                    _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
                                }
                                final String _tmpAccountName;
                                _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                                final String _tmpMarkName;
                                _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                                final String _tmpFollowId;
                                _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
                                final String _tmpExtra;
                                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                                _tmpChatRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
                            } else {
                                _tmpChatRoom = null;
                            }
                            // Each ChatRoom keeps the sort position of its row.
                            _item = new ChatRoom(_tmpChatRoom,username,userFullname,status,lastMessageUserName,lastMessageUserFullName);
                            _result.add(_item);
                        }
                        // Marked successful after the last row; the cursor closes before the
                        // transaction ends.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                // Releasing here ties the pooled query's lifetime to this LiveData object.
                _statement.release();
            }
        }.getLiveData();
    }

  /**
   * Like getAll, but rooms are first grouped by type and only then ordered newest first within
   * each group.
   */
  @Override
  public LiveData<java.util.List<chat.rocket.android.db.model.ChatRoom>> getAllGrouped() {
    // The first CASE ranks type 'c' as 1, 'p' as 2, 'd' as 3, 'l' as 4 and any other value, NULL
    // included, as 5; the second breaks ties by recency as in getAll. Example: a type 'd' room
    // active at 900 still comes after a type 'c' room active at 100, because rank 3 sorts after
    // rank 1.
    final String _sql = "\n"
        + "        \n"
        + "            SELECT chatrooms.*,\n"
        + "                users.username as username,\n"
        + "                users.name as userFullname,\n"
        + "                users.status,\n"
        + "                lmUsers.username as lastMessageUserName,\n"
        + "                lmUsers.name as lastMessageUserFullName\n"
        + "            FROM chatrooms\n"
        + "            LEFT JOIN users ON chatrooms.userId = users.id\n"
        + "            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n"
        + "        \n"
        + "        \n"
        + "            WHERE chatrooms.open = 1 AND chatrooms.lastMessageUserId IS NOT NULL\n"
        + "        \n"
        + "        ORDER BY\n"
        + "            \n"
        + "            CASE\n"
        + "\t\t        WHEN type = 'c' THEN 1\n"
        + "\t\t        WHEN type = 'p' THEN 2\n"
        + "\t\t        WHEN type = 'd' THEN 3\n"
        + "\t\t        WHEN type = 'l' THEN 4\n"
        + "\t\t        ELSE 5\n"
        + "\t        END\n"
        + "        ,\n"
        + "\t        CASE\n"
        + "\t\t        WHEN lastMessageTimeStamp IS NOT NULL THEN lastMessageTimeStamp\n"
        + "\t\t        ELSE updatedAt\n"
        + "\t        END DESC\n"
        + "        ";
    // Acquired once with no arguments and held until finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Computes on a background executor and publishes a new list after each change to chatrooms or
    // users.
    return new ComputableLiveData<java.util.List<chat.rocket.android.db.model.ChatRoom>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected java.util.List<chat.rocket.android.db.model.ChatRoom> compute() {
        // The observer is created and registered only on the first compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("chatrooms", "users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reads rooms and joined users together in one transaction.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
            final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
            final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
            final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
            final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
            final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
            final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
            final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
            final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
            final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
            final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
            final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
            final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
            final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
            final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
            final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
            final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
            final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
            // Presized to the row count; rows keep the type-then-recency order of the query.
            final java.util.List<chat.rocket.android.db.model.ChatRoom> _result = new ArrayList<chat.rocket.android.db.model.ChatRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final chat.rocket.android.db.model.ChatRoom _item;
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpUserFullname;
              _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final String _tmpLastMessageUserName;
              _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
              final String _tmpLastMessageUserFullName;
              _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
              final chat.rocket.android.db.model.ChatRoomEntity _tmpChatRoom;
              // True only when every chatrooms column is NULL; the nested parentheses group the
              // same AND chain that other methods write flat.
              if (((((((((((((((((((((((((((((((((_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfSubscriptionId))) && (_cursor.isNull(_cursorIndexOfType))) && (_cursor.isNull(_cursorIndexOfName))) && (_cursor.isNull(_cursorIndexOfFullname))) && (_cursor.isNull(_cursorIndexOfUserId))) && (_cursor.isNull(_cursorIndexOfOwnerId))) && (_cursor.isNull(_cursorIndexOfReadonly))) && (_cursor.isNull(_cursorIndexOfIsDefault))) && (_cursor.isNull(_cursorIndexOfFavorite))) && (_cursor.isNull(_cursorIndexOfTopic))) && (_cursor.isNull(_cursorIndexOfAnnouncement))) && (_cursor.isNull(_cursorIndexOfDescription))) && (_cursor.isNull(_cursorIndexOfOpen))) && (_cursor.isNull(_cursorIndexOfAlert))) && (_cursor.isNull(_cursorIndexOfUnread))) && (_cursor.isNull(_cursorIndexOfUserMentions))) && (_cursor.isNull(_cursorIndexOfGroupMentions))) && (_cursor.isNull(_cursorIndexOfUpdatedAt))) && (_cursor.isNull(_cursorIndexOfTimestamp))) && (_cursor.isNull(_cursorIndexOfLastSeen))) && (_cursor.isNull(_cursorIndexOfLastMessageText))) && (_cursor.isNull(_cursorIndexOfLastMessageUserId))) && (_cursor.isNull(_cursorIndexOfLastMessageTimestamp))) && (_cursor.isNull(_cursorIndexOfBroadcast))) && (_cursor.isNull(_cursorIndexOfMuted))) && (_cursor.isNull(_cursorIndexOfAvatar))) && (_cursor.isNull(_cursorIndexOfLastMessageUnread))) && (_cursor.isNull(_cursorIndexOfLastMessageType))) && (_cursor.isNull(_cursorIndexOfAccountName))) && (_cursor.isNull(_cursorIndexOfMarkName))) && (_cursor.isNull(_cursorIndexOfFollowId))) && (_cursor.isNull(_cursorIndexOfExtra))) {
                _tmpChatRoom = null;
              } else {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSubscriptionId;
                _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpFullname;
                _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpOwnerId;
                _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                final Boolean _tmpReadonly;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfReadonly)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfReadonly);
                }
                _tmpReadonly = _tmp == null ? null : _tmp != 0;
                final Boolean _tmpIsDefault;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDefault)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
                }
                _tmpIsDefault = _tmp_1 == null ? null : _tmp_1 != 0;
                final Boolean _tmpFavorite;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                }
                _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                final String _tmpTopic;
                _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final boolean _tmpOpen;
                // Converted inline: any nonzero open or alert value gives true.
                _tmpOpen = _cursor.getInt(_cursorIndexOfOpen) != 0;
                final boolean _tmpAlert;
                _tmpAlert = _cursor.getInt(_cursorIndexOfAlert) != 0;
                final long _tmpUnread;
                _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                final Long _tmpUserMentions;
                if (_cursor.isNull(_cursorIndexOfUserMentions)) {
                  _tmpUserMentions = null;
                } else {
                  _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
                }
                final Long _tmpGroupMentions;
                if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
                  _tmpGroupMentions = null;
                } else {
                  _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
                }
                final Long _tmpUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmpUpdatedAt = null;
                } else {
                  _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                  _tmpTimestamp = null;
                } else {
                  _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final Long _tmpLastSeen;
                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                  _tmpLastSeen = null;
                } else {
                  _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                }
                final String _tmpLastMessageText;
                _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
                final String _tmpLastMessageUserId;
                _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
                final Long _tmpLastMessageTimestamp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                  _tmpLastMessageTimestamp = null;
                } else {
                  _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
                }
                // The temporaries are numbered differently here, but broadcast follows the same
                // three-state decoding.
                final Boolean _tmpBroadcast;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfBroadcast)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getInt(_cursorIndexOfBroadcast);
                }
                _tmpBroadcast = _tmp_3 == null ? null : _tmp_3 != 0;
                final java.util.List<java.lang.String> _tmpMuted;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfMuted);
                // The muted text is decoded by the shared converter.
                _tmpMuted = __stringListConverter.fromString(_tmp_4);
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final Boolean _tmpLastMessageUnread;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
                }
                _tmpLastMessageUnread = _tmp_5 == null ? null : _tmp_5 != 0;
                final Integer _tmpLastMessageType;
                if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _tmpLastMessageType = null;
                } else {
                  _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
                }
                final String _tmpAccountName;
                _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                final String _tmpMarkName;
                _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                final String _tmpFollowId;
                _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
                final String _tmpExtra;
                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                _tmpChatRoom = new chat.rocket.android.db.model.ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
              }
              // The entity, or null, is wrapped with the five joined strings.
              _item = new chat.rocket.android.db.model.ChatRoom(_tmpChatRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
              _result.add(_item);
            }
            // Marked successful only after the whole list is built.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query returns to the pool when this LiveData is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * LiveData list of open rooms that have a last-message sender, sorted by name in ascending order
   * and recomputed on changes to chatrooms or users.
   */
  @Override
  public LiveData<List<ChatRoom>> getAllAlphabetically() {
    // Same filter as getAll, but the sort is by name alone, ascending; SQLite sorts NULL before
    // every other value, so a NULL name comes first.
    final String _sql = "\n"
            + "        \n"
            + "            SELECT chatrooms.*,\n"
            + "                users.username as username,\n"
            + "                users.name as userFullname,\n"
            + "                users.status,\n"
            + "                lmUsers.username as lastMessageUserName,\n"
            + "                lmUsers.name as lastMessageUserFullName\n"
            + "            FROM chatrooms\n"
            + "            LEFT JOIN users ON chatrooms.userId = users.id\n"
            + "            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n"
            + "        \n"
            + "        \n"
            + "            WHERE chatrooms.open = 1 AND chatrooms.lastMessageUserId IS NOT NULL\n"
            + "        \n"
            + "        ORDER BY name\n"
            + "        ";
    // Acquired once for this LiveData and held until finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Recomputes the sorted list on a background executor after each table change.
    return new ComputableLiveData<List<ChatRoom>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatRoom> compute() {
        // The observer is created and registered only on the first compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("chatrooms", "users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The room rows and the joined user rows are read in one transaction
        __db.beginTransaction();
        try {
          // The same argument-free query is rerun on each compute.
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
            final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
            final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
            final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
            final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
            final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
            final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
            final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
            final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
            final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
            final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
            final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
            final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
            final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
            final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
            final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
            final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
            final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
            // Presized to the row count of this compute.
            final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatRoom _item;
              // Here the entity is built before the joined strings are read; the order does not
              // matter, because every read comes from the same current row.
              final chat.rocket.android.db.model.ChatRoomEntity _tmpChatRoomEntity;
              // Builds the entity unless every chatrooms column is NULL, the same test as in
              // getAll.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSubscriptionId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFullname) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfReadonly) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfTopic) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfAlert) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfUserMentions) && _cursor.isNull(_cursorIndexOfGroupMentions) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLastSeen) && _cursor.isNull(_cursorIndexOfLastMessageText) && _cursor.isNull(_cursorIndexOfLastMessageUserId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfBroadcast) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLastMessageUnread) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfMarkName) && _cursor.isNull(_cursorIndexOfFollowId) && _cursor.isNull(_cursorIndexOfExtra))) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSubscriptionId;
                _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpFullname;
                _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpOwnerId;
                _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                final Boolean _tmpReadonly;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfReadonly)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfReadonly);
                }
                _tmpReadonly = _tmp == null ? null : _tmp != 0;
                final Boolean _tmpIsDefault;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDefault)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
                }
                _tmpIsDefault = _tmp_1 == null ? null : _tmp_1 != 0;
                final Boolean _tmpFavorite;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                }
                _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                final String _tmpTopic;
                _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final boolean _tmpOpen;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_3 != 0;
                final boolean _tmpAlert;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                _tmpAlert = _tmp_4 != 0;
                final long _tmpUnread;
                _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                final Long _tmpUserMentions;
                if (_cursor.isNull(_cursorIndexOfUserMentions)) {
                  _tmpUserMentions = null;
                } else {
                  _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
                }
                final Long _tmpGroupMentions;
                if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
                  _tmpGroupMentions = null;
                } else {
                  _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
                }
                final Long _tmpUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmpUpdatedAt = null;
                } else {
                  _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                  _tmpTimestamp = null;
                } else {
                  _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final Long _tmpLastSeen;
                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                  _tmpLastSeen = null;
                } else {
                  _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                }
                final String _tmpLastMessageText;
                _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
                final String _tmpLastMessageUserId;
                _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
                final Long _tmpLastMessageTimestamp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                  _tmpLastMessageTimestamp = null;
                } else {
                  _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
                }
                final Boolean _tmpBroadcast;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBroadcast)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
                }
                _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
                // The muted text is decoded by the shared converter.
                final List<String> _tmpMuted;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
                _tmpMuted = __stringListConverter.fromString(_tmp_6);
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final Boolean _tmpLastMessageUnread;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
                }
                _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
                final Integer _tmpLastMessageType;
                if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _tmpLastMessageType = null;
                } else {
                  _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
                }
                final String _tmpAccountName;
                _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                final String _tmpMarkName;
                _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                final String _tmpFollowId;
                _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
                final String _tmpExtra;
                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                _tmpChatRoomEntity = new chat.rocket.android.db.model.ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
              }  else  {
                // Only a row in which every chatrooms column is NULL yields a null entity.
                _tmpChatRoomEntity = null;
              }
              // The joined strings are read after the entity here; each is null when its LEFT JOIN
              // found no user.
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpUserFullname;
              _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final String _tmpLastMessageUserName;
              _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
              final String _tmpLastMessageUserFullName;
              _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
              // Rows are kept in name order.
              _item = new ChatRoom(_tmpChatRoomEntity,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
              _result.add(_item);
            }
            // Marked successful after every row is mapped.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query returns to the pool when this LiveData is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * LiveData list grouped by type rank like getAllGrouped, then ordered by name within each group
   * instead of by recency.
   */
  @Override
  public LiveData<List<ChatRoom>> getAllAlphabeticallyGrouped() {
    // Same type ranking as getAllGrouped: c, p, d, l, then every other value; within a rank rows
    // sort by name ascending. Example: a 'p' room named "alpha" follows a 'c' room named "zeta",
    // because the rank is compared before the name.
    final String _sql = "\n        \n            SELECT chatrooms.*,\n                users.username as username,\n                users.name as userFullname,\n                users.status,\n                lmUsers.username as lastMessageUserName,\n                lmUsers.name as lastMessageUserFullName\n            FROM chatrooms\n            LEFT JOIN users ON chatrooms.userId = users.id\n            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n        \n        \n            WHERE chatrooms.open = 1 AND chatrooms.lastMessageUserId IS NOT NULL\n        \n        ORDER BY\n            \n            CASE\n\t\t        WHEN type = 'c' THEN 1\n\t\t        WHEN type = 'p' THEN 2\n\t\t        WHEN type = 'd' THEN 3\n\t\t        WHEN type = 'l' THEN 4\n\t\t        ELSE 5\n\t        END\n        ,\n            name\n        ";
    // Acquired once with no arguments and held until finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ChatRoom>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatRoom> compute() {
        if (_observer == null) {
          // Observes both tables, because the joined names and status come from users.
          _observer = new InvalidationTracker.Observer("chatrooms","users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Rooms and joined users are read together in one transaction.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
            // This method names the isDefault index _cursorIndexOfDefault; it points at the
            // isDefault column.
            final int _cursorIndexOfDefault = _cursor.getColumnIndexOrThrow("isDefault");
            final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
            final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
            final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
            final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
            final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
            final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
            final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
            final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
            final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
            final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
            final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
            final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
            final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
            final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
            final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
            final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
            // Presized to the row count; rows keep the rank-then-name order.
            final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatRoom _item;
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpUserFullname;
              _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final String _tmpLastMessageUserName;
              _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
              final String _tmpLastMessageUserFullName;
              _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
              final ChatRoomEntity _tmpRoom;
              // A null entity results only when all 33 chatrooms columns in the row are NULL.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSubscriptionId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFullname) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfReadonly) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfTopic) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfAlert) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfUserMentions) && _cursor.isNull(_cursorIndexOfGroupMentions) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLastSeen) && _cursor.isNull(_cursorIndexOfLastMessageText) && _cursor.isNull(_cursorIndexOfLastMessageUserId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfBroadcast) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLastMessageUnread) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfMarkName) && _cursor.isNull(_cursorIndexOfFollowId) && _cursor.isNull(_cursorIndexOfExtra)) {
                _tmpRoom = null;
              } else {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSubscriptionId;
                _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpFullname;
                _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpOwnerId;
                _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                final Boolean _tmpReadonly;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfReadonly)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfReadonly);
                }
                _tmpReadonly = _tmp == null ? null : _tmp != 0;
                // The isDefault flag decodes into _tmpDefault with the same three-state rule.
                final Boolean _tmpDefault;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDefault)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
                }
                _tmpDefault = _tmp_1 == null ? null : _tmp_1 != 0;
                final Boolean _tmpFavorite;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                }
                _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                final String _tmpTopic;
                _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final boolean _tmpOpen;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_3 != 0;
                final boolean _tmpAlert;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                _tmpAlert = _tmp_4 != 0;
                final long _tmpUnread;
                _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                final Long _tmpUserMentions;
                if (_cursor.isNull(_cursorIndexOfUserMentions)) {
                  _tmpUserMentions = null;
                } else {
                  _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
                }
                final Long _tmpGroupMentions;
                if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
                  _tmpGroupMentions = null;
                } else {
                  _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
                }
                final Long _tmpUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmpUpdatedAt = null;
                } else {
                  _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                  _tmpTimestamp = null;
                } else {
                  _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final Long _tmpLastSeen;
                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                  _tmpLastSeen = null;
                } else {
                  _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                }
                final String _tmpLastMessageText;
                _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
                final String _tmpLastMessageUserId;
                _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
                final Long _tmpLastMessageTimestamp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                  _tmpLastMessageTimestamp = null;
                } else {
                  _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
                }
                final Boolean _tmpBroadcast;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBroadcast)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
                }
                _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
                // The muted text is read before the list variable is declared and then decoded by
                // the shared converter.
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
                final List<String> _tmpMuted;
                _tmpMuted = __stringListConverter.fromString(_tmp_6);
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final Boolean _tmpLastMessageUnread;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
                }
                _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
                final Integer _tmpLastMessageType;
                if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _tmpLastMessageType = null;
                } else {
                  _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
                }
                final String _tmpAccountName;
                _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                final String _tmpMarkName;
                _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                final String _tmpFollowId;
                _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
                final String _tmpExtra;
                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                // Fields go to the constructor in insert column order, with _tmpDefault in the
                // isDefault slot.
                _tmpRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
              }
              // The entity is wrapped with the userId user's and the last sender's joined values.
              _item = new ChatRoom(_tmpRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
              _result.add(_item);
            }
            // Marked successful after the last row; the finally blocks close the cursor and end
            // the transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool when this LiveData is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  // Finds chat rooms whose mark name or account name contains the given text,
  // mark-name matches first, then by the latest activity.
  @Override
  public List<ChatRoomEntity> searchContact(String text) {
    // Four placeholders, all bound to the same text: two for the WHERE filter and two for the
    // ranking. Example with text "ann": a room with markName "Anna" ranks 1 and one with only
    // accountName "joann" ranks 2, so the first comes before the second whatever their timestamps;
    // within a rank, newest activity comes first as in getAll. There is no open filter and no
    // users join.
    RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("\n"
        + "            SELECT chatrooms.*\n"
        + "            FROM chatrooms\n"
        + "        \n"
        + "            WHERE chatrooms.lastMessageUserId IS NOT NULL \n"
        + "            AND (markName LIKE '%' || ? || '%' OR  accountName LIKE '%' || ? || '%')\n"
        + "            ORDER BY\n"
        + "                CASE\n"
        + "                    WHEN markName LIKE '%' || ? || '%' THEN 1\n"
        + "                    WHEN accountName LIKE '%' || ? || '%' THEN 2\n"
        + "                    ELSE 3\n"
        + "                END ,\n"
        + "                CASE\n"
        + "\t\t            WHEN lastMessageTimeStamp IS NOT NULL THEN lastMessageTimeStamp\n"
        + "                    ELSE updatedAt\n"
        + "\t            END DESC\n"
        + "    ", 4);
    // Each placeholder is bound separately with the same value. A null text binds NULL four times,
    // so no row passes the filter and the result is empty.
    int _argIndex = 1;
    if (text == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, text);
    }
    _argIndex = 2;
    if (text == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, text);
    }
    _argIndex = 3;
    if (text == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, text);
    }
    _argIndex = 4;
    if (text == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, text);
    }
    // The read runs in a transaction like the other lookups, even though it touches only
    // chatrooms.
    __db.beginTransaction();
    try {
      // The query runs once on the calling thread; later changes are not observed.
      final Cursor _cursor = __db.query(_sql);
      try {
        // Only the 33 chatrooms columns are selected, so there are no joined columns to look up.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
        final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
        final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
        final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
        final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
        final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
        final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
        final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
        final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
        final int _cursorIndexOfUserMentions = _cursor.getColumnIndexOrThrow("userMentions");
        final int _cursorIndexOfGroupMentions = _cursor.getColumnIndexOrThrow("groupMentions");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
        final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
        final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
        final int _cursorIndexOfLastMessageText = _cursor.getColumnIndexOrThrow("lastMessageText");
        final int _cursorIndexOfLastMessageUserId = _cursor.getColumnIndexOrThrow("lastMessageUserId");
        final int _cursorIndexOfLastMessageTimestamp = _cursor.getColumnIndexOrThrow("lastMessageTimestamp");
        final int _cursorIndexOfBroadcast = _cursor.getColumnIndexOrThrow("broadcast");
        final int _cursorIndexOfMuted = _cursor.getColumnIndexOrThrow("muted");
        final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
        final int _cursorIndexOfLastMessageUnread = _cursor.getColumnIndexOrThrow("lastMessageUnread");
        final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("lastMessageType");
        final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
        final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("markName");
        final int _cursorIndexOfFollowId = _cursor.getColumnIndexOrThrow("followId");
        final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
        // Holds bare entities rather than ChatRoom wrappers, in ranked order.
        final List<ChatRoomEntity> _result = new ArrayList<ChatRoomEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          // Every row yields an entity; there is no all-NULL test here, unlike the joined reads.
          final ChatRoomEntity _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpSubscriptionId;
          _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpFullname;
          _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpOwnerId;
          _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
          // Nullable flags decode as in every other read: NULL to null, 0 to false, nonzero to
          // true.
          final Boolean _tmpReadonly;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfReadonly)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfReadonly);
          }
          _tmpReadonly = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpIsDefault;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfIsDefault)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
          }
          _tmpIsDefault = _tmp_1 == null ? null : _tmp_1 != 0;
          final Boolean _tmpFavorite;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfFavorite)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
          }
          _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
          final String _tmpTopic;
          _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
          final String _tmpAnnouncement;
          _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final boolean _tmpOpen;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
          _tmpOpen = _tmp_3 != 0;
          final boolean _tmpAlert;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
          _tmpAlert = _tmp_4 != 0;
          final long _tmpUnread;
          _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
          final Long _tmpUserMentions;
          if (_cursor.isNull(_cursorIndexOfUserMentions)) {
            _tmpUserMentions = null;
          } else {
            _tmpUserMentions = _cursor.getLong(_cursorIndexOfUserMentions);
          }
          final Long _tmpGroupMentions;
          if (_cursor.isNull(_cursorIndexOfGroupMentions)) {
            _tmpGroupMentions = null;
          } else {
            _tmpGroupMentions = _cursor.getLong(_cursorIndexOfGroupMentions);
          }
          final Long _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          }
          final Long _tmpTimestamp;
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmpTimestamp = null;
          } else {
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          }
          final Long _tmpLastSeen;
          if (_cursor.isNull(_cursorIndexOfLastSeen)) {
            _tmpLastSeen = null;
          } else {
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
          }
          final String _tmpLastMessageText;
          _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
          final String _tmpLastMessageUserId;
          _tmpLastMessageUserId = _cursor.getString(_cursorIndexOfLastMessageUserId);
          final Long _tmpLastMessageTimestamp;
          if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
            _tmpLastMessageTimestamp = null;
          } else {
            _tmpLastMessageTimestamp = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
          }
          final Boolean _tmpBroadcast;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfBroadcast)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfBroadcast);
          }
          _tmpBroadcast = _tmp_5 == null ? null : _tmp_5 != 0;
          final List<String> _tmpMuted;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
          // The muted text is decoded by the shared converter.
          _tmpMuted = __stringListConverter.fromString(_tmp_6);
          final String _tmpAvatar;
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          final Boolean _tmpLastMessageUnread;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfLastMessageUnread)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageUnread);
          }
          _tmpLastMessageUnread = _tmp_7 == null ? null : _tmp_7 != 0;
          final Integer _tmpLastMessageType;
          if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
            _tmpLastMessageType = null;
          } else {
            _tmpLastMessageType = _cursor.getInt(_cursorIndexOfLastMessageType);
          }
          final String _tmpAccountName;
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
          final String _tmpMarkName;
          _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
          final String _tmpFollowId;
          _tmpFollowId = _cursor.getString(_cursorIndexOfFollowId);
          final String _tmpExtra;
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
          // The values go to the constructor in insert column order.
          _item = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          _result.add(_item);
        }
        // Marked successful after every row is mapped.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released only after the cursor is closed; here the pooled query is held in _sql.
        _sql.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    // Because T is erased, the cast performs no check at run time, so the given Throwable is
    // thrown unchanged, checked or not.
    throw (T)t;
  }
}
