package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;
import chat.rocket.android.db.model.ChatRoomEntity;
import java.util.List;

/**
 * Room-backed access to the `chatrooms` table. Every write method runs inside its own transaction,
 * so a batch is stored completely or not at all.
 */
@SuppressWarnings("unchecked")
public class ChatRoomDao_Impl extends ChatRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatRoomEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatRoomEntity;

  /**
   * One converter instance serves both the insert and the update binding. The `muted` list is
   * therefore written as the same single string form on both paths.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Each of these statements is built once from its fixed SQL. It is reused on later calls instead
   * of being compiled again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOpen;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkedName;

  public ChatRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRoomEntity = new EntityInsertionAdapter<ChatRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose key or unique column collides is removed and replaced by
        // the new one. Every column is overwritten, including fields the caller left null. The
        // column order here fixes the bind indices 1 to 33 used below, so adding or moving a
        // column means renumbering every bind call.
        return "INSERT OR REPLACE INTO `chatrooms`(`id`,`subscriptionId`,`type`,`name`,`fullname`,`userId`,`ownerId`,`readonly`,`isDefault`,`favorite`,`topic`,`announcement`,`description`,`open`,`alert`,`unread`,`userMentions`,`groupMentions`,`updatedAt`,`timestamp`,`lastSeen`,`lastMessageText`,`lastMessageUserId`,`lastMessageTimestamp`,`broadcast`,`muted`,`avatar`,`lastMessageUnread`,`lastMessageType`,`accountName`,`markName`,`followId`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRoomEntity value) {
        // Nullable text fields are bound as SQL NULL rather than as an empty string. Readers can
        // then tell "absent" apart from "blank".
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
        // A nullable Boolean is stored as 1, 0 or NULL, which keeps its three states. For example,
        // readonly = false is stored as 0, and an unknown value is stored as NULL.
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
        // `open` and `alert` are primitive booleans, so there is no null branch and the column
        // always receives 0 or 1.
        final int _tmp_3;
        _tmp_3 = value.getOpen() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getAlert() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        // `unread` is bound without a null check, so it always has a numeric value.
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
        // The converter decides how the list becomes text. A null result is stored as NULL rather
        // than an empty string.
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
      }
    };
    this.__deletionAdapterOfChatRoomEntity = new EntityDeletionOrUpdateAdapter<ChatRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the entity, and the row is found by the value bound at
        // slot 34. OR ABORT means a constraint failure stops this statement and raises an error
        // instead of replacing or skipping rows.
        return "UPDATE OR ABORT `chatrooms` SET `id` = ?,`subscriptionId` = ?,`type` = ?,`name` = ?,`fullname` = ?,`userId` = ?,`ownerId` = ?,`readonly` = ?,`isDefault` = ?,`favorite` = ?,`topic` = ?,`announcement` = ?,`description` = ?,`open` = ?,`alert` = ?,`unread` = ?,`userMentions` = ?,`groupMentions` = ?,`updatedAt` = ?,`timestamp` = ?,`lastSeen` = ?,`lastMessageText` = ?,`lastMessageUserId` = ?,`lastMessageTimestamp` = ?,`broadcast` = ?,`muted` = ?,`avatar` = ?,`lastMessageUnread` = ?,`lastMessageType` = ?,`accountName` = ?,`markName` = ?,`followId` = ?,`extra` = ? WHERE `id` = ?";
      }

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
        // Slot 34 fills the WHERE clause with the entity's own id. When id is null, `id = NULL` is
        // never true in SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite identifiers are case-insensitive, so `ID` refers to the same column as `id`.
        final String _query = "DELETE FROM chatrooms WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in the table without any filter.
        final String _query = "DELETE FROM chatrooms";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the `open` column of the matching row and leaves all other fields as they
        // were. An unknown id changes nothing.
        final String _query = "UPDATE chatrooms set open =? where id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the `unread` count for one id, without rewriting the rest of the row the
        // way the full update does.
        final String _query = "UPDATE chatrooms set unread =? where id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMarkedName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only `markName` for one id.
        final String _query = "UPDATE chatrooms set markName =? where id =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatRoomEntity... chatRooms) {
    // If any row fails, setTransactionSuccessful is skipped. endTransaction then rolls back every
    // row inserted earlier in the same call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoomEntity.insert(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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

  @Override
  public void update(final List<ChatRoomEntity> chatRooms) {
    __db.beginTransaction();
    try {
      // One UPDATE runs per entity, matched by id. Entities whose id has no row are skipped
      // silently rather than inserted. An aborting constraint error throws, and the transaction
      // rolls back every update in the list.
      __deletionAdapterOfChatRoomEntity.handleMultiple(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

}
