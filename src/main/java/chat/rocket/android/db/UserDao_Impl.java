/*
 * Implements UserDao on a RoomDatabase. One adapter class writes users with either INSERT OR
 * REPLACE or INSERT OR IGNORE, chosen by its verb, and each batch runs in its own transaction. The
 * two static bindNullable helpers, which bind NULL for a null value, also serve MessageDao_Impl.
 */
package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import chat.rocket.android.db.model.UserEntity;

import java.util.List;

/**
 * Room-style access to the `users` table (written by hand in the form of the generated DAOs beside it).
 */
@SuppressWarnings("unchecked")
public class UserDao_Impl extends UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUnreferenced;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new UserInsertionAdapter(__db, "INSERT OR REPLACE");
    // OR IGNORE skips a user whose key already exists, keeping its stored name, avatar and status;
    // the OR REPLACE adapter above overwrites them.
    this.__insertionAdapterOfUserEntity_1 = new UserInsertionAdapter(__db, "INSERT OR IGNORE");
    this.__preparedStmtOfDeleteUnreferenced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every user whose id no listed column names. The IS NOT NULL filters keep NULL
        // out of the list, because in SQL "x NOT IN" a list holding NULL is never true, so a
        // single NULL would stop every deletion.
        return "DELETE FROM users WHERE id NOT IN (SELECT userId FROM chatrooms WHERE userId IS NOT NULL"
            + " UNION SELECT ownerId FROM chatrooms WHERE ownerId IS NOT NULL"
            + " UNION SELECT lastMessageUserId FROM chatrooms WHERE lastMessageUserId IS NOT NULL"
            + " UNION SELECT senderId FROM messages WHERE senderId IS NOT NULL"
            + " UNION SELECT editedBy FROM messages WHERE editedBy IS NOT NULL"
            + " UNION SELECT userId FROM message_favorites UNION SELECT userId FROM message_mentions)";
      }
    };
  }

  private static final class UserInsertionAdapter extends EntityInsertionAdapter<UserEntity> {
    private final String verb;

    UserInsertionAdapter(RoomDatabase db, String verb) {
      super(db);
      this.verb = verb;
    }

    @Override
    public String createQuery() {
      // The verb is prefixed, as in "INSERT OR IGNORE INTO `users`(...)"; both variants bind the
      // same seven placeholders.
      return verb + " INTO `users`(`id`,`username`,`name`,`avatar`,`status`,`userType`,`nickname`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, UserEntity value) {
      // id and status are non-null and bound with bindString; the other columns may be null.
      stmt.bindString(1, value.getId());
      bindNullable(stmt, 2, value.getUsername());
      bindNullable(stmt, 3, value.getName());
      bindNullable(stmt, 4, value.getAvatar());
      stmt.bindString(5, value.getStatus());
      bindNullable(stmt, 6, value.getUserType());
      bindNullable(stmt, 7, value.getNickname());
    }
  }

  /**
   * Package-private so MessageDao_Impl can import it statically. A null value binds NULL instead
   * of reaching bindString.
   */
  static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * The same for integer columns; callers widen Integers to Long before the call.
   */
  static void bindNullable(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public void upsert(final List<UserEntity> users) {
    // One transaction per batch, so a failing row leaves none of the list written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIfMissing(final List<UserEntity> users) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity_1.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUnreferenced() {
    // The statement is shared: it is acquired here and released in finally, after the transaction
    // ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnreferenced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUnreferenced.release(_stmt);
    }
  }

  @Override
  public UserEntity getUser(String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE id = ?", 1);
    _statement.bindString(1, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Null when no row matches; otherwise the single row is read by column name.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      return new UserEntity(
          _cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("username")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("avatar")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("status")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("userType")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("nickname")));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
