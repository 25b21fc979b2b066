package chat.rocket.android.db;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;
import java.util.List;

/**
 * Room DAO for the chatrooms table. Each row read here is joined with the users table twice: once
 * for the room's user and once for the user of the last message.
 */
public class ChatRoomDao_Impl extends ChatRoomDao {

    private final StringListConverter converter = new StringListConverter();
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ChatRoomEntity> __insertionAdapterOfChatRoomEntity;

    @Override
    public ChatRoom getSync(String roomId) {
        // Every column alias in this query must match a name looked up below.
        // getColumnIndexOrThrow fails on any missing name, so renaming an alias in the SQL alone
        // breaks the read. users.status has no alias, so it comes back as "status". With LEFT
        // JOIN, a room whose userId or lastMessageUserId has no matching user row is still
        // returned, but the joined name columns are null.
        final String _sql = "\n        \n            SELECT chatrooms.*,\n                users.username as username,\n                users.name as userFullname,\n                users.status,\n                lmUsers.username as lastMessageUserName,\n                lmUsers.name as lastMessageUserFullName\n            FROM chatrooms\n            LEFT JOIN users ON chatrooms.userId = users.id\n            LEFT JOIN users AS lmUsers ON chatrooms.lastMessageUserId = lmUsers.id\n        \n        WHERE chatrooms.id = ?\n        ";
        // The 1 is the number of bind arguments and must match the count of "?" in the SQL. The
        // statement comes from a shared pool and must be released exactly once, which the inner
        // finally does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null roomId is bound as SQL NULL. "chatrooms.id = NULL" never matches, so a null id
        // always yields a null result rather than an error.
        if (roomId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, roomId);
        }
        // The query runs inside a transaction so the chatrooms row and both joined users rows are
        // read from one consistent state.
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
                // Only the first row is read. If no row matches, the method returns null instead
                // of throwing.
                if (_cursor.moveToFirst()) {
                    final String _tmpUsername;
                    // The joined user columns are read outside the null check on the entity, so a
                    // ChatRoom is built even when every chatrooms column is null.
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
                        // Nullable Boolean columns are stored as integers. A stored NULL stays
                        // null, and any non-zero value means true, so 2 maps to true just as 1
                        // does.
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
                        // open and alert are primitive booleans. getInt on a NULL column gives 0,
                        // so a stored NULL reads as false here, not null.
                        final boolean _tmpOpen;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
                        _tmpOpen = _tmp_3 != 0;
                        final boolean _tmpAlert;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
                        _tmpAlert = _tmp_4 != 0;
                        // unread is a primitive long, so a NULL column reads as 0.
                        final long _tmpUnread;
                        _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
                        // The mention counts and all timestamp columns keep a stored NULL as null.
                        // They are checked with isNull first because getLong would turn NULL into
                        // 0.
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
                        // muted is stored as a single string and turned back into a list by the
                        // converter. This must stay in step with the converter's write side, or
                        // stored lists will not round-trip.
                        final List<String> _tmpMuted;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfMuted);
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
                        // The argument order must match the ChatRoomEntity constructor exactly.
                        // Several neighbouring parameters share a type (String, Boolean, Long), so
                        // a swap would still compile but would put values in the wrong fields.
                        _tmpChatRoomEntity = new ChatRoomEntity(_tmpId, _tmpSubscriptionId, _tmpType, _tmpName, _tmpFullname, _tmpUserId, _tmpOwnerId, _tmpReadonly, _tmpDefault, _tmpFavorite, _tmpTopic, _tmpAnnouncement, _tmpDescription, _tmpOpen, _tmpAlert, _tmpUnread, _tmpUserMentions, _tmpGroupMentions, _tmpUpdatedAt, _tmpTimestamp, _tmpLastSeen, _tmpLastMessageText, _tmpLastMessageUserId, _tmpLastMessageTimestamp, _tmpBroadcast, _tmpMuted, _tmpAvatar, _tmpLastMessageUnread, _tmpLastMessageType, _tmpAccountName, _tmpMarkName, _tmpFollowId, _tmpExtra);
                    }
                    // The ChatRoom wraps the entity, which may be null, together with the user
                    // names from the two joins.
                    _result = new ChatRoom(_tmpChatRoomEntity,_tmpUsername,_tmpUserFullname,_tmpStatus,_tmpLastMessageUserName,_tmpLastMessageUserFullName);
                } else {
                    _result = null;
                }
                // The transaction is marked successful before returning. Otherwise endTransaction
                // would roll it back. Nothing is written here, so this only affects how the
                // transaction ends.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the statement returned to the pool before the
                // transaction ends, because this inner finally runs before the outer one.
                _cursor.close();
                _statement.release();
            }
        } finally {
            // This runs on every exit path, including exceptions from the column lookups, so the
            // transaction is never left open.
            __db.endTransaction();
        }
    }

}
