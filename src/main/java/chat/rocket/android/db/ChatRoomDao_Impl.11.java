package chat.rocket.android.db;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import chat.rocket.android.db.model.ChatRoomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers the unchecked cast in rethrowUnchecked.
 */
@SuppressWarnings("unchecked")
public class ChatRoomDao_Impl extends ChatRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatRoomEntity;

  private final SharedSQLiteStatement __preparedStmt;

  private final StringListConverter __stringListConverter = new StringListConverter();

  // Finds chat rooms whose mark name or account name contains the given text,
  // mark-name matches first, then by the latest activity.
  @Override
  public List<ChatRoomEntity> searchContact(String text) {
    // Every ? is positional, so the text is bound four times and the count 4 must equal the number
    // of placeholders. Adding or removing a LIKE means changing both the count and the bindings
    // below.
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
    int _argIndex = 1;
    // A null text makes '%' || NULL || '%' NULL in SQLite. Every LIKE then yields NULL, so no row
    // matches and the method returns an empty list.
    if (text == null) {
      _sql.bindNull(_argIndex);
    } else {
      // The text is not escaped, so a % or _ inside it acts as a LIKE wildcard. SQLite's default
      // LIKE also ignores case for ASCII letters, so "ann" matches "Ann".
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
    // Reading inside a transaction keeps the cursor's rows consistent with each other while it is
    // walked. The transaction is marked successful only after every row is mapped.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_sql);
      try {
        // Each lookup throws IllegalArgumentException when the column is absent. Renaming a field
        // in the entity without matching the table makes every search fail here.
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
        // Presizing by getCount avoids regrowing the list; the count is also the number of rows
        // that will be read.
        final List<ChatRoomEntity> _result = new ArrayList<ChatRoomEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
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
          final Boolean _tmpReadonly;
          final Integer _tmp;
          // A nullable flag keeps SQL NULL as null; any nonzero integer becomes true. For example,
          // 2 maps to true and 0 maps to false.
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
          // This field is a primitive, so a NULL in the column reads as 0 through getInt and
          // becomes false instead of null.
          _tmp_3 = _cursor.getInt(_cursorIndexOfOpen);
          _tmpOpen = _tmp_3 != 0;
          final boolean _tmpAlert;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfAlert);
          _tmpAlert = _tmp_4 != 0;
          final long _tmpUnread;
          // Likewise, a NULL unread count reads as 0.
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
          // The muted list is stored as one string column and rebuilt through the converter, so
          // its stored format is defined there.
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
          // The arguments are positional and must follow the entity constructor's parameter order.
          // Swapping two fields of the same type would compile but put values in the wrong fields.
          _item = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName,_tmpFollowId,_tmpExtra);
          _result.add(_item);
        }
        // Only reached after the loop finishes. An exception during mapping skips this line, so
        // endTransaction rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the query is released back to Room's pool. Both happen
        // before endTransaction in the outer finally, on success or failure.
        _cursor.close();
        _sql.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    // Because of erasure, the cast to T is not checked at runtime. Any throwable, checked or not,
    // propagates unchanged without a throws clause, and the declared return value is never
    // produced.
    throw (T)t;
  }
}
