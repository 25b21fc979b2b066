package chat.rocket.android.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Set;

/**
 * This is a Room DAO implementation for chat rooms. It maps joined chatrooms and users rows into
 * ChatRoom objects that pair the stored entity with display names from the users table.
 */
public class ChatRoomDao_Impl extends ChatRoomDao {
  private final RoomDatabase __db;

  /**
   * A single converter instance is shared by every row mapped through this DAO.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  @Override
  public LiveData<java.util.List<chat.rocket.android.db.model.ChatRoom>> getAllGrouped() {
    // Rows with open = 1 and a known last-message sender are the only ones kept. They are ordered
    // first by type rank (c=1, p=2, d=3, l=4, anything else 5) and then newest first within each
    // rank. For example, a 'p' room with lastMessageTimeStamp 500 sorts after a 'c' room with
    // timestamp 100, and before a 'p' room with timestamp 400. When lastMessageTimeStamp is NULL,
    // updatedAt is used for the second key instead.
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
    // The query takes no bind arguments, so the count is 0. The statement is held for the
    // LiveData's lifetime and released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<java.util.List<chat.rocket.android.db.model.ChatRoom>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected java.util.List<chat.rocket.android.db.model.ChatRoom> compute() {
        if (_observer == null) {
          // The observer watches both chatrooms and users because the joined username, name and
          // status columns come from users; dropping "users" would leave the list stale when a
          // user's name or status changes.
          _observer = new InvalidationTracker.Observer("chatrooms", "users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Invalidation only marks the data stale; compute runs again on the next active
              // observation and rereads the whole query.
              invalidate();
            }
          };
          // Registered weakly and only on the first compute, so recomputes reuse one observer and
          // the tracker does not keep this LiveData alive after its observers are gone.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The read runs inside a transaction so the chatrooms rows and the two users lookups come
        // from one consistent snapshot, even though nothing is written.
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
            // username, userFullname and status are read outside the entity null check because
            // they come from the LEFT JOIN on users. They are null when userId matches no user
            // row, which includes non-direct rooms.
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfUserFullname = _cursor.getColumnIndexOrThrow("userFullname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            // These sender aliases come from the second join on users and are null when
            // lastMessageUserId has no matching user.
            final int _cursorIndexOfLastMessageUserName = _cursor.getColumnIndexOrThrow("lastMessageUserName");
            final int _cursorIndexOfLastMessageUserFullName = _cursor.getColumnIndexOrThrow("lastMessageUserFullName");
            // The list is presized to the row count. An empty result gives an empty list, never
            // null.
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
              // Only when every chatrooms column is NULL is the embedded entity left null; a
              // single non-null column builds a ChatRoomEntity. The joins leave chatrooms as the
              // driving table, so rows here normally always have an id, and this branch is the
              // general guard for an embedded object with no values.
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
                // Nullable boolean columns pass through an Integer, so SQL NULL stays null and any
                // nonzero value reads as true.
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
                // open, alert and unread are read without a null check into primitives. A NULL
                // here reads as 0, giving false or 0 rather than null.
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
                // muted is stored as one string and split back into a list by the converter. What
                // a NULL column turns into depends on StringListConverter.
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
              _item = new chat.rocket.android.db.model.ChatRoom(_tmpChatRoom,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
              _result.add(_item);
            }
            // Marked successful only after every row is mapped; if mapping throws, endTransaction
            // rolls back, which for a read only discards the snapshot.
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
        // The pooled statement is returned only when this LiveData is finalized, so it is not
        // reused while queries can still run.
        _statement.release();
      }
    }.getLiveData();
  }
}
