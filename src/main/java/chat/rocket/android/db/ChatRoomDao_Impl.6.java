package chat.rocket.android.db;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChatRoomDao_Impl extends ChatRoomDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final StringListConverter converter = new StringListConverter();

  private final SharedSQLiteStatement sharedStatement;

  @Override
  public List<ChatRoom> searchSync(String name) {
    // The read runs inside a transaction so the chatrooms table and both users joins are seen at
    // one consistent point, even if writers run between row fetches.
    database.beginTransaction();
    try {
      // The same search term is bound twice, once for the room name and once for the joined user's
      // name; a room matches if either contains the term anywhere, since the term is wrapped in
      // '%' on both sides.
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
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 2);
      int _argIndex = 1;
      // A null name binds SQL NULL, and NULL concatenated with '%' yields NULL, so LIKE matches no
      // row and the search returns an empty list.
      if (name == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, name);
      }
      // Placeholders are numbered from 1, so the second '?' takes index 2; the count of 2 passed
      // to acquire must match the number of placeholders.
      _argIndex++;
      if (name == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, name);
      }
      final Cursor _cursor = database.query(_statement);
      try {
        // Column lookups throw if a name is absent, so a renamed entity column or a dropped alias
        // in the query fails fast here instead of yielding wrong data.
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
        // These five come from the joined users tables and stay null when the room has no matching
        // user or last-message user.
        final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
        final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
        final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
        // getCount() only presizes the list; the loop below still decides how many items are
        // added.
        final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ChatRoom _item;
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpUserFullname;
          _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          final String _tmpLmUserName;
          _tmpLmUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
          final String _tmpLmUserFullname;
          _tmpLmUserFullname = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
          final ChatRoomEntity _tmpChatRoom;
          // A LEFT JOIN row never lacks a chatroom, but the embedded entity is null only when
          // every one of its 33 columns is null; one non-null column is enough to build it.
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
            // Nullable booleans are stored as integers: NULL stays null, 0 becomes false, and any
            // other value, such as 1 or 2, becomes true.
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
            // open and alert are primitive booleans, so a NULL column reads as 0 through getInt
            // and maps to false rather than null.
            final boolean _tmpOpen;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
            _tmpOpen = _tmp_3 != 0;
            final boolean _tmpAlert;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
            _tmpAlert = _tmp_4 != 0;
            // unread is a primitive long, so a NULL value reads as 0.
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
            // muted is stored as one string and split into a list by the converter; what a null or
            // empty string turns into depends on that converter.
            _tmpMuted = converter.fromString(_tmp_6);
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
            // Argument order must follow the ChatRoomEntity constructor exactly; several
            // neighbours share a type, so a swap would still compile.
            _tmpChatRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          }
          // ChatRoom wraps the entity, which may be null, together with the joined user fields
          // read at the top of the loop.
          _item = new ChatRoom(_tmpChatRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLmUserName,_tmpLmUserFullname);
          _result.add(_item);
        }
        // This is marked successful only after every row is mapped; if mapping throws,
        // endTransaction in the outer finally rolls back instead of committing.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the pooled statement is released, and both happen even when
        // mapping fails, so neither leaks back into the pool while still open.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // endTransaction must run on every path, including an exception from query or acquire, or
      // the database would stay locked in an open transaction.
      database.endTransaction();
    }
  }

  @Override
  public long count() {
    // Only rooms with open = 1 are counted, and COUNT(id) skips rows whose id is NULL.
    final String _sql = "SELECT COUNT(id) FROM chatrooms WHERE open = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final long _result;
      // An aggregate query always returns one row, so the fallback to 0 only covers an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
