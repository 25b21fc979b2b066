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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ChatRoomDao_Impl extends ChatRoomDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWithName;

  private final StringListConverter __stringListConverter = new StringListConverter();

  @Override
  public LiveData<List<ChatRoom>> getAllAlphabetically() {
    // Only open rooms that have a last-message author are listed; a room with a null
    // lastMessageUserId is left out even if open. ORDER BY name is unqualified; the alias list
    // adds username and userFullname but no plain name, so it resolves to chatrooms.name. Both
    // joins are LEFT JOINs, so a missing user yields null username, status and last-message names
    // rather than dropping the room.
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
    // Zero bind arguments because the SQL has no placeholders; the acquired statement is held for
    // the life of the LiveData and released in finalize, not after each compute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ChatRoom>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatRoom> compute() {
        // The observer is registered lazily on the first compute and only once; later computes
        // reuse it.
        if (_observer == null) {
          // Both joined tables are observed, so a change to a user's name or status re-runs the
          // query even when no chatrooms row changed.
          _observer = new InvalidationTracker.Observer("chatrooms", "users") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the LiveData stale so compute runs again and posts a fresh list.
              invalidate();
            }
          };
          // Added as a weak observer so the tracker does not keep this LiveData alive; the strong
          // reference is the _observer field, which lives as long as this instance.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The room rows and the joined user rows are read in one transaction
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Indexes are looked up once per compute, before the row loop; getColumnIndexOrThrow
            // fails fast if the result set lacks a column the entity expects.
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
            // Presized to the row count; an empty result yields an empty list, never null.
            final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatRoom _item;
              final chat.rocket.android.db.model.ChatRoomEntity _tmpChatRoomEntity;
              // The entity is built only if at least one chatrooms column is non-null; a row whose
              // room columns are all null gets a null entity, while the joined user fields are
              // still read and wrapped in a ChatRoom.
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
                // Nullable boolean columns go through a boxed Integer so a SQL NULL stays null
                // instead of becoming false; any non-zero value maps to true, for example 2 reads
                // as true.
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
                // open and alert are read with getInt directly into primitives, so a NULL in
                // either column reads as 0 and becomes false.
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_3 != 0;
                final boolean _tmpAlert;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                _tmpAlert = _tmp_4 != 0;
                final long _tmpUnread;
                // unread is a primitive long; NULL reads as 0.
                _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                final Long _tmpUserMentions;
                // Mention counts and timestamps are boxed Longs so NULL is kept distinct from 0.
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
                // muted is stored as a single string and turned into a list by the converter; the
                // raw value, null included, is handed over unchanged.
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
                // Arguments are positional and must match the entity constructor's parameter order
                // exactly; a reordered column in the entity shifts every value after it.
                _tmpChatRoomEntity = new chat.rocket.android.db.model.ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
              }  else  {
                _tmpChatRoomEntity = null;
              }
              final String _tmpUsername;
              // The joined user columns are read outside the entity block, so they are set whether
              // or not the entity is null.
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpUserFullname;
              _tmpUserFullname = _cursor.getString(_cursorIndexOfUserFullname);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final String _tmpLastMessageUserName;
              _tmpLastMessageUserName = _cursor.getString(_cursorIndexOfLastMessageUserName);
              final String _tmpLastMessageUserFullName;
              _tmpLastMessageUserFullName = _cursor.getString(_cursorIndexOfLastMessageUserFullName);
              _item = new ChatRoom(_tmpChatRoomEntity,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
              _result.add(_item);
            }
            // Marked successful only after every row was mapped; an exception in the loop skips
            // this, and the transaction ends without commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, on success and on failure alike.
            _cursor.close();
          }
        } finally {
          // Runs after the cursor is closed in every path, so the transaction is never left open.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when this LiveData instance is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
