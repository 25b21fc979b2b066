/*
 * Implements MessageDao on a RoomDatabase. Inserts go through EntityInsertionAdapters holding
 * INSERT OR REPLACE statements, and single-id deletes go through shared statements acquired and
 * released around each call. Reads build RoomSQLiteQuery objects and map cursor rows back into
 * entities by column name. Booleans are stored as 1 and 0, and nullable values go through the
 * bindNullable helpers imported from UserDao_Impl. The two-list insert wraps the
 * delete-then-insert of MessageDao in an outer transaction, so it commits as a whole.
 */
package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import chat.rocket.android.db.model.AttachmentEntity;
import chat.rocket.android.db.model.MessageEntity;
import chat.rocket.android.db.model.MessagesSync;

import java.util.ArrayList;
import java.util.List;

import static chat.rocket.android.db.UserDao_Impl.bindNullable;

/**
 * Room-style access to `messages`, `attachments` and `messages_sync` (written by hand in the form of the
 * generated DAOs beside it). Each write runs in its own transaction.
 */
@SuppressWarnings("unchecked")
public class MessageDao_Impl extends MessageDao {
  private final RoomDatabase __db;

  /**
   * Each insert adapter holds one SQL text and binds every entity of a batch into that statement
   * in turn.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  private final EntityInsertionAdapter<AttachmentEntity> __insertionAdapterOfAttachmentEntity;

  private final EntityInsertionAdapter<MessagesSync> __insertionAdapterOfMessagesSync;

  /**
   * Delete statements with one id placeholder, shared across calls through acquire and release in
   * execute.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachments;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that collides on a unique key, so resaving a message
        // replaces all of its columns instead of failing.
        return "INSERT OR REPLACE INTO `messages`(`id`,`roomId`,`message`,`timestamp`,`senderId`,`updatedAt`,`editedAt`,`editedBy`,`senderAlias`,`avatar`,`type`,`groupable`,`parseUrls`,`pinned`,`role`,`synced`,`unread`,`state`,`msgExtension`,`extensionType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Placeholders are 1-based and follow the column list order. id, roomId and message use
        // bindString because MessageEntity declares them non-null; nullable values go through
        // bindNullable, which binds NULL for null.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getRoomId());
        stmt.bindString(3, value.getMessage());
        stmt.bindLong(4, value.getTimestamp());
        bindNullable(stmt, 5, value.getSenderId());
        bindNullable(stmt, 6, value.getUpdatedAt());
        bindNullable(stmt, 7, value.getEditedAt());
        bindNullable(stmt, 8, value.getEditedBy());
        bindNullable(stmt, 9, value.getSenderAlias());
        bindNullable(stmt, 10, value.getAvatar());
        bindNullable(stmt, 11, value.getType());
        stmt.bindLong(12, value.getGroupable() ? 1 : 0);
        stmt.bindLong(13, value.getParseUrls() ? 1 : 0);
        stmt.bindLong(14, value.getPinned() ? 1 : 0);
        bindNullable(stmt, 15, value.getRole());
        stmt.bindLong(16, value.getSynced() ? 1 : 0);
        // unread keeps three states: NULL, 1 or 0. state is widened from Integer to long.
        bindNullable(stmt, 17, value.getUnread() == null ? null : value.getUnread() ? 1L : 0L);
        bindNullable(stmt, 18, value.getState() == null ? null : (long) value.getState());
        bindNullable(stmt, 19, value.getMsgExtension());
        bindNullable(stmt, 20, value.getExtensionType());
      }
    };
    this.__insertionAdapterOfAttachmentEntity = new EntityInsertionAdapter<AttachmentEntity>(__db) {
      @Override
      public String createQuery() {
        // The attachment kinds the app sends leave the link, action and field columns at their defaults.
        return "INSERT OR REPLACE INTO `attachments`(`_id`,`message_id`,`title`,`text`,`image_url`,`image_width`,`image_height`,`audio_url`,`audio_size`,`audio_length`,`audio_path`,`image_path`,`location`,`richText`,`RTCMsg`,`RTCDuration`,`title_link_download`,`has_actions`,`has_fields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,0,0)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentEntity value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getMessageId());
        bindNullable(stmt, 3, value.getTitle());
        bindNullable(stmt, 4, value.getText());
        bindNullable(stmt, 5, value.getImageUrl());
        // Width and height are Integers widened to long; location and rich text arrive already as
        // JSON text.
        bindNullable(stmt, 6, value.getImageWidth() == null ? null : (long) value.getImageWidth());
        bindNullable(stmt, 7, value.getImageHeight() == null ? null : (long) value.getImageHeight());
        bindNullable(stmt, 8, value.getAudioUrl());
        bindNullable(stmt, 9, value.getAudioSize());
        bindNullable(stmt, 10, value.getAudioLength());
        bindNullable(stmt, 11, value.getAudioPath());
        bindNullable(stmt, 12, value.getImagePath());
        bindNullable(stmt, 13, value.getLocation());
        bindNullable(stmt, 14, value.getRichText());
        bindNullable(stmt, 15, value.getRtcMsg());
        bindNullable(stmt, 16, value.getRtcDuration());
      }
    };
    this.__insertionAdapterOfMessagesSync = new EntityInsertionAdapter<MessagesSync>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a later save that collides on a key overwrite the stored timestamp.
        return "INSERT OR REPLACE INTO `messages_sync`(`roomId`,`timestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagesSync value) {
        stmt.bindString(1, value.getRoomId());
        stmt.bindLong(2, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM messages WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAttachments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM attachments WHERE message_id = ?";
      }
    };
  }

  @Override
  public void insert(final List<MessageEntity> messages) {
    // The whole batch sits in one transaction, so if any row fails, none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAttachments(final List<AttachmentEntity> attachments) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachmentEntity.insert(attachments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<MessageEntity> messages, final List<AttachmentEntity> attachments) {
    __db.beginTransaction();
    try {
      // super.insert calls deleteAttachments, insert and insertAttachments, each of which opens
      // its own transaction. On an Android SQLite database those nest inside this one, and any
      // inner failure rolls the whole set back, so old attachments are never deleted unless the
      // new rows land too.
      super.insert(messages, attachments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveLastSync(final MessagesSync sync) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessagesSync.insert(sync);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String id) {
    // Removes only the message row; rows in attachments that point to it are left as they are.
    execute(__preparedStmtOfDelete, id);
  }

  @Override
  public void deleteAttachments(final String messageId) {
    execute(__preparedStmtOfDeleteAttachments, messageId);
  }

  /**
   * Acquires the shared statement, binds the single id at index 1 and runs it. The finally block
   * both ends the transaction and releases the statement, so the statement is returned for reuse
   * even when the delete throws. An id that matches nothing deletes nothing.
   */
  private void execute(SharedSQLiteStatement statement, String arg) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindString(1, arg);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public void markMessagesAsRead(final List<String> ids) {
    // The IN list gets one placeholder per id, bound in list order; for example, three ids give
    // "IN (?,?,?)". Because the SQL changes with the count, it is compiled fresh on each call
    // instead of being shared.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE messages SET unread = 0 WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : ids) {
      _stmt.bindString(_argIndex++, _item);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long getLastSync(final String roomId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT timestamp FROM messages_sync WHERE roomId = ?", 1);
    _statement.bindString(1, roomId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only the first row is read; null means the room has no sync point saved.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> getRecentMessages(final String roomId, final long count) {
    // Returns at most count rows, newest first. For example, count 50 on a room of 120 messages
    // returns the 50 latest. Rows with equal timestamps come in no set order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE roomId = ? ORDER BY timestamp DESC LIMIT ?", 2);
    _statement.bindString(1, roomId);
    _statement.bindLong(2, count);
    return queryMessages(_statement);
  }

  @Override
  public List<MessageEntity> getMessagesBefore(final String roomId, final long timestamp, final long count) {
    // The comparison is strict, so passing the oldest shown timestamp pages further back without
    // repeating that message. Any other message with the very same timestamp is left out as well.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE roomId = ? AND timestamp < ? ORDER BY timestamp DESC LIMIT ?", 3);
    _statement.bindString(1, roomId);
    _statement.bindLong(2, timestamp);
    _statement.bindLong(3, count);
    return queryMessages(_statement);
  }

  private List<MessageEntity> queryMessages(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized to the row count. Each row is read by column name, so the column order
      // of SELECT * does not matter.
      final List<MessageEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // along keeps SQL NULL as null, so unread and state come back null when stored that way.
        // Other integers become Booleans by comparison with 0, and state is narrowed back to int.
        _result.add(new MessageEntity(
            string(_cursor, "id"), string(_cursor, "roomId"), string(_cursor, "message"), along(_cursor, "timestamp"),
            string(_cursor, "senderId"), along(_cursor, "updatedAt"), along(_cursor, "editedAt"),
            string(_cursor, "editedBy"), string(_cursor, "senderAlias"), string(_cursor, "avatar"),
            string(_cursor, "type"), along(_cursor, "groupable") != 0, along(_cursor, "parseUrls") != 0,
            along(_cursor, "pinned") != 0, string(_cursor, "role"), along(_cursor, "synced") != 0,
            along(_cursor, "unread") == null ? null : along(_cursor, "unread") != 0,
            along(_cursor, "state") == null ? null : along(_cursor, "state").intValue(),
            string(_cursor, "msgExtension"), string(_cursor, "extensionType")));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttachmentEntity> getAttachments(final String messageId) {
    // There is no ORDER BY, so attachments come in whatever order SQLite returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM attachments WHERE message_id = ?", 1);
    _statement.bindString(1, messageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<AttachmentEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Width and height are narrowed back to int; location and rich text are returned as the
        // stored JSON text.
        _result.add(new AttachmentEntity(
            string(_cursor, "_id"), string(_cursor, "message_id"), string(_cursor, "title"), string(_cursor, "text"),
            string(_cursor, "image_url"),
            along(_cursor, "image_width") == null ? null : along(_cursor, "image_width").intValue(),
            along(_cursor, "image_height") == null ? null : along(_cursor, "image_height").intValue(),
            string(_cursor, "audio_url"), along(_cursor, "audio_size"), along(_cursor, "audio_length"),
            string(_cursor, "audio_path"), string(_cursor, "image_path"), string(_cursor, "location"),
            string(_cursor, "richText"), string(_cursor, "RTCMsg"), along(_cursor, "RTCDuration")));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static String string(Cursor cursor, String column) {
    // getColumnIndexOrThrow throws when the column is absent, instead of handing back -1.
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  private static Long along(Cursor cursor, String column) {
    int index = cursor.getColumnIndexOrThrow(column);
    // Cursor.getLong has no null result, so isNull is checked first to keep a stored NULL distinct
    // from any number.
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }
}
