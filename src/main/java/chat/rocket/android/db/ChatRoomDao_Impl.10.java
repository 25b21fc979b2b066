package chat.rocket.android.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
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

@SuppressWarnings("unchecked")
public class ChatRoomDao_Impl extends ChatRoomDao {
  /**
   * One converter instance is shared by every row that this DAO maps.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  private final RoomDatabase __db;

  private final SharedSQLiteStatement __sharedStatement;

  @Override
  public LiveData<List<ChatRoom>> getAllAlphabeticallyGrouped() {
    // Only rooms with open = 1 and a last message user are listed. They are grouped by type, with
    // 'c' ranked 1, 'p' 2, 'd' 3, 'l' 4 and any other type 5, then sorted by name within each
    // group. For example, a 'd' room named "a" comes after a 'p' room named "z".
    final String _sql = "\n        \n            SELECT chatrooms.*,\n                users.username as username,\n                users.name as userFullname,\n                users.status,\n                lmUsers.username as lastMessageUserName,\n                lmUsers.name as lastMessageUserFullName\n            FROM chatrooms\n            LEFT JOIN users ON chatrooms.userId = users.id\n            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n        \n        \n            WHERE chatrooms.open = 1 AND chatrooms.lastMessageUserId IS NOT NULL\n        \n        ORDER BY\n            \n            CASE\n\t\t        WHEN type = 'c' THEN 1\n\t\t        WHEN type = 'p' THEN 2\n\t\t        WHEN type = 'd' THEN 3\n\t\t        WHEN type = 'l' THEN 4\n\t\t        ELSE 5\n\t        END\n        ,\n            name\n        ";
    // There are no bind arguments, so zero is passed. The same statement is reused for every
    // recompute until it is released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ChatRoom>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatRoom> compute() {
        if (_observer == null) {
          // The observer is created on the first compute and kept in a field. It is added as a
          // weak observer, so this field is what keeps it from being collected. It watches both
          // tables because the query joins users twice; a change to a username alone must also
          // refresh the list.
          _observer = new InvalidationTracker.Observer("chatrooms","users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // This schedules compute to run again, so each change to chatrooms or users yields a
              // fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Every row is read inside one transaction, so the list reflects a single state of both
        // tables. If mapping throws, the transaction ends without being marked successful.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // These lookups throw if a column is missing. The joined aliases username,
            // userFullname, status, lastMessageUserName and lastMessageUserFullName must match the
            // AS names in the SQL.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSubscriptionId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfReadonly = _cursor.getColumnIndexOrThrow("readonly");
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
            // The list is sized from the row count, so rows are added without the list growing.
            final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatRoom _item;
              // The user columns come from LEFT JOINs. They are null when no matching user row
              // exists, and they are read even when the room itself is null.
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
              // The embedded room is null only when every chatrooms column in the row is null; a
              // single non-null column, even a flag or a timestamp, makes a ChatRoomEntity with
              // the other fields left null or zero.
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
                // Nullable flags keep SQL NULL as null. Any other integer becomes true when it is
                // non-zero, so 2 gives true and 0 gives false.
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
                // open and alert are primitives. A NULL in these columns is read as 0 and becomes
                // false, not null.
                final boolean _tmpOpen;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_3 != 0;
                final boolean _tmpAlert;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                _tmpAlert = _tmp_4 != 0;
                // unread is a primitive long, so a NULL count is read as 0.
                final long _tmpUnread;
                _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                // Mention counts and timestamps stay null when the column is NULL, so 0 and
                // "unknown" remain distinguishable.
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
                // The raw muted text is passed to the converter unchanged, including when it is
                // null.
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
                // The argument order must match the ChatRoomEntity constructor exactly. Several
                // neighbouring parameters share a type, so a swap would compile without error.
                _tmpRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
              }
              // Each row gives one ChatRoom, so the list length equals the row count, in the SQL
              // order.
              _item = new ChatRoom(_tmpRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
              _result.add(_item);
            }
            // This is marked successful only after every row has been mapped into the result.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, whether or not mapping succeeded.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this LiveData source is collected, because it
        // must stay valid for every recompute.
        _statement.release();
      }
    }.getLiveData();
  }

}
