package chat.rocket.android.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;
import java.util.List;
import java.util.Set;

// Room-generated write statements for chat rooms (bulk insert/update, delete, open state,
// unread count and mark name) and a live query that loads a single chat room with its
// related user data.
public class ChatRoomDao_Impl extends ChatRoomDao {
  private final RoomDatabase __db;

  private final StringListConverter __stringListConverter = new StringListConverter();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoomsOpen;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoomUnread;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkName;

  /**
   * All of super.cleanInsert runs in one transaction. If it throws, setTransactionSuccessful is
   * skipped and every change it made is rolled back together.
   */
  @Override
  public void cleanInsert(final List<ChatRoomEntity> rooms) {
    __db.beginTransaction();
    try {
      super.cleanInsert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts, updates and deletes from the three lists commit or roll back as a unit. Observers of
   * chatrooms are notified once, after the commit.
   */
  @Override
  public void update(final List<ChatRoomEntity> insert, final List<ChatRoomEntity> update,
      final List<String> delete) {
    __db.beginTransaction();
    try {
      super.update(insert, update, delete);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<ChatRoom> get(final String id) {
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
    // The id is bound once, when the LiveData is created, not on each compute. A null id binds
    // NULL, and "chatrooms.id = NULL" is never true in SQL, so the result is null.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return new ComputableLiveData<ChatRoom>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ChatRoom compute() {
        // The observer is created and registered only on the first compute, so re-computations
        // never register it twice.
        if (_observer == null) {
          // The query reads both chatrooms and users, so a write to either table re-runs compute.
          // If you join another table, add it here or its changes will not refresh the result.
          _observer = new InvalidationTracker.Observer("chatrooms","users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // A weak observer lets the tracker drop this LiveData once nothing else holds it,
          // instead of keeping it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is read inside a transaction so every column comes from one consistent state
        // of both tables.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Columns are looked up by name, so the order of chatrooms.* does not matter. A
            // renamed or missing column makes getColumnIndexOrThrow throw IllegalArgumentException
            // when compute runs.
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
            // These names must match the aliases in the SELECT above, such as userFullname and
            // lastMessageUserName. Changing an alias on one side only makes the lookup throw.
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
            final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
            final ChatRoom _result;
            // If no row matches the id, the LiveData emits null rather than an empty ChatRoom.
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
              final ChatRoomEntity _tmpRoom;
              // The LEFT JOINs put user columns next to the room columns. The room entity is built
              // only if at least one chatrooms column is non-null. If every one of them is null,
              // the room part becomes null while the joined user fields are still passed on. Any
              // column added to the entity must also be added to this check.
              if (((((((((((((((((((((((((((((((((!_cursor.isNull(_cursorIndexOfId)) || (!_cursor.isNull(_cursorIndexOfSubscriptionId))) || (!_cursor.isNull(_cursorIndexOfType))) || (!_cursor.isNull(_cursorIndexOfName))) || (!_cursor.isNull(_cursorIndexOfFullname))) || (!_cursor.isNull(_cursorIndexOfUserId))) || (!_cursor.isNull(_cursorIndexOfOwnerId))) || (!_cursor.isNull(_cursorIndexOfReadonly))) || (!_cursor.isNull(_cursorIndexOfIsDefault))) || (!_cursor.isNull(_cursorIndexOfFavorite))) || (!_cursor.isNull(_cursorIndexOfTopic))) || (!_cursor.isNull(_cursorIndexOfAnnouncement))) || (!_cursor.isNull(_cursorIndexOfDescription))) || (!_cursor.isNull(_cursorIndexOfOpen))) || (!_cursor.isNull(_cursorIndexOfAlert))) || (!_cursor.isNull(_cursorIndexOfUnread))) || (!_cursor.isNull(_cursorIndexOfUserMentions))) || (!_cursor.isNull(_cursorIndexOfGroupMentions))) || (!_cursor.isNull(_cursorIndexOfUpdatedAt))) || (!_cursor.isNull(_cursorIndexOfTimestamp))) || (!_cursor.isNull(_cursorIndexOfLastSeen))) || (!_cursor.isNull(_cursorIndexOfLastMessageText))) || (!_cursor.isNull(_cursorIndexOfLastMessageUserId))) || (!_cursor.isNull(_cursorIndexOfLastMessageTimestamp))) || (!_cursor.isNull(_cursorIndexOfBroadcast))) || (!_cursor.isNull(_cursorIndexOfMuted))) || (!_cursor.isNull(_cursorIndexOfAvatar))) || (!_cursor.isNull(_cursorIndexOfLastMessageUnread))) || (!_cursor.isNull(_cursorIndexOfLastMessageType))) || (!_cursor.isNull(_cursorIndexOfAccountName))) || (!_cursor.isNull(_cursorIndexOfMarkName))) || (!_cursor.isNull(_cursorIndexOfFollowId))) || (!_cursor.isNull(_cursorIndexOfExtra))) {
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
                // Nullable booleans are stored as integers. NULL stays null, 0 becomes false, and
                // any other value becomes true, so a stored 2 reads as true.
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
                // open and alert map to primitive booleans with no null check. Any non-zero
                // integer reads as true.
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_3 != 0;
                final boolean _tmpAlert;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                _tmpAlert = _tmp_4 != 0;
                final long _tmpUnread;
                // unread maps to a primitive long with no null check, unlike the nullable mention
                // counts below.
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
                // The muted list is stored as one string column and turned back into a list by the
                // same converter instance used for this DAO.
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
                _tmpRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
              } else  {
                _tmpRoom = null;
              }
              // The ChatRoom wrapper is always built for a matched row. When the user or
              // last-message user has no matching users row, their name, full name and status
              // fields are null.
              _result = new ChatRoom(_tmpRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
            } else {
              _result = null;
            }
            // The transaction is marked successful only after the row is fully mapped. The finally
            // blocks then close the cursor before ending the transaction.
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
        // The query object is bound once in get and reused by every compute. It goes back to
        // Room's pool only when this LiveData is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void delete(final String id) {
    // The shared statement is acquired before the transaction begins. It is released in finally,
    // after the transaction ends, so it returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, which matches no row, so the delete does nothing.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete() {
    // This statement takes no arguments, so nothing is bound before it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public void updateRoomsOpen(final String id, final boolean open) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoomsOpen.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // The boolean is written as 1 or 0, the same encoding the read side decodes with "!= 0".
      _tmp = open ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      // The bind order is the new value first, then the id. It must follow the placeholder order
      // of the prepared statement, or the value and the id land in each other's slots.
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoomsOpen.release(_stmt);
    }
  }

  @Override
  public void updateRoomUnread(final String roomId, final long unread) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoomUnread.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The unread count is bound as given, with no range check, so negative values are stored as
      // they are.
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
      __preparedStmtOfUpdateRoomUnread.release(_stmt);
    }
  }

  @Override
  public void updateMarkName(final String roomId, final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null name binds NULL, which stores NULL in the mark name rather than skipping the
      // update.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      // A null roomId binds NULL, so no row matches and nothing is updated.
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkName.release(_stmt);
    }
  }
}
