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
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final StringListConverter __stringListConverter = new StringListConverter();

  @Override
  public List<ChatRoom> getAllSync() {
    // Rooms are returned only when open is 1 and lastMessageUserId is set. A closed room, or one
    // that has never had a last message, is never in this list. The users table is joined twice,
    // so each joined column is aliased to avoid clashing with chatrooms.* columns such as name.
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
    // The query takes no bind arguments, so the acquired statement is created with zero
    // parameters. It is released back to the pool in the inner finally, which runs only after the
    // cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read runs inside a transaction so that the room row and both joined user rows come from
    // one consistent snapshot. setTransactionSuccessful is only reached after the whole cursor has
    // been mapped. An exception thrown while mapping ends the transaction without marking it
    // successful.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Column indices are looked up once by name before the loop. getColumnIndexOrThrow fails
        // fast if the SELECT or the table schema no longer produces a column the mapping expects.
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
        // These five names come from the AS aliases and the users.status column in the SQL.
        // Renaming an alias in the query without changing it here makes the lookup throw.
        final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
        final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
        final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
        // Sizing the list to the row count avoids regrowing it. An empty result yields an empty
        // list, never null.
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
          final ChatRoomEntity _tmpChatRoom;
          // Every column that maps into ChatRoomEntity must be null before the embedded entity is
          // dropped. A row with even one non-null room column still builds an entity, so open,
          // alert and unread then fall back to 0 or false if they were null. The joined user
          // columns are not part of this check.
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
            // Nullable INTEGER columns are read through a boxed Integer so that SQL NULL stays
            // null instead of becoming false. Any non-zero stored value maps to true, so both 1
            // and 5 read as true.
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
            // open and alert are primitive booleans. A NULL here is read by getInt as 0 and
            // becomes false, with no null check.
            final boolean _tmpOpen;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
            _tmpOpen = _tmp_3 != 0;
            final boolean _tmpAlert;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
            _tmpAlert = _tmp_4 != 0;
            // unread is a primitive long, so a NULL count reads as 0.
            final long _tmpUnread;
            _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
            // Mention counts and timestamps are boxed Longs, so a missing value stays null rather
            // than being reported as 0.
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
            // muted is stored as one text column and expanded into a list by the converter. What a
            // null or empty string turns into is decided by StringListConverter.fromString.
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
            // The constructor arguments follow the column order of the entity. Adding or
            // reordering a room column means changing both the null check above and this call.
            _tmpChatRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          }
          // The wrapper is always created, even when the embedded room entity is null. Callers
          // therefore get one ChatRoom per cursor row. The joined username, status and
          // last-message user names may each be null because both joins are LEFT JOINs with no
          // matching user.
          _item = new ChatRoom(_tmpChatRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
          _result.add(_item);
        }
        // Marking success before returning commits the read-only transaction. The inner finally
        // closes the cursor before the outer finally ends the transaction.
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
}
