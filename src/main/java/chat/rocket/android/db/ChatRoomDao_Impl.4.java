package chat.rocket.android.db;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChatRoomDao_Impl extends ChatRoomDao  {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatRoomEntity;

  private final StringListConverter __stringListConverter = new StringListConverter();

  @Override
  public ChatRoom getByNameSync(String roomName) {
    final String _sql = "\n        "
        + "\n            SELECT chatrooms.*,\n                users.username as username,\n                users.name as userFullname,\n                users.status,\n                lmUsers.username as lastMessageUserName,\n                lmUsers.name as lastMessageUserFullName\n            FROM chatrooms\n            LEFT JOIN users ON chatrooms.userId = users.id\n            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n        \n        WHERE chatrooms.name = ?\n        ";
    // The query has exactly one placeholder, so the statement is acquired with one argument slot;
    // argument indexes are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL, and "chatrooms.name = NULL" matches no row, so a null
    // argument always yields a null result.
    if (roomName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomName);
    }
    // The query runs inside a transaction so the cursor reads one consistent snapshot;
    // endTransaction in the outer finally always runs, and it commits only if
    // setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Column indexes are resolved by name once, before any row is read; a column missing from
        // the result makes this throw instead of reading the wrong column.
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
        // These aliased columns come from the two joins on users, not from chatrooms, so they are
        // read outside the entity and stay available even when the entity is null.
        final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
        final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
        final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
        final ChatRoom _result;
        // Only the first row is mapped; if several rooms share a name, the rest are ignored. When
        // no row matches, the result is null.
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
          final String _tmpId;
          // The embedded entity is set to null only when every one of its columns is null; a room
          // row with any non-null column is always built, so a single filled column is enough to
          // get an entity.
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
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReadonly)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfReadonly);
            }
            // Nullable integer flags map to three states: SQL NULL gives null, 0 gives false, and
            // any other value gives true, for example 2 gives true.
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
            // open and alert are primitive booleans, so a NULL column is read by getInt as 0 and
            // becomes false instead of null.
            final boolean _tmpOpen;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOpen);
            _tmpOpen = _tmp_4 != 0;
            final boolean _tmpAlert;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAlert);
            _tmpAlert = _tmp_5 != 0;
            // unread is a primitive long, so a NULL count reads as 0.
            final long _tmpUnread;
            _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
            final Long _tmpUserMentions;
            // Nullable numeric columns are checked with isNull first, because getLong on NULL
            // returns 0 and would make "absent" look like a real zero.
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
            // The muted list is stored as one string and rebuilt by the converter; the raw value
            // may be null, and its handling is left to the converter.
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
            // The constructor arguments must stay in the same order as the ChatRoomEntity
            // constructor parameters; several neighbouring parameters share a type, so a swap
            // would still compile.
            _tmp = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          }
          // A ChatRoom is returned for every matched row even when the embedded entity is null;
          // the joined user columns are read regardless, and they come back null when the LEFT
          // JOIN finds no matching user.
          _result = new ChatRoom(_tmp,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
        } else {
          _result = null;
        }
        // Marked successful only after the row is fully mapped; if any getColumnIndexOrThrow or
        // getter throws, the transaction ends without being marked and the exception propagates.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the statement is released, and both happen before
        // endTransaction in the outer finally, so the pooled statement is handed back even on
        // failure.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

}
