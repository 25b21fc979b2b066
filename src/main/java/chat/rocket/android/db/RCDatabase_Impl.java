/*
 * Defines and maintains the SQLite schema behind the app's Room database and hands out its data
 * access objects. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks do four jobs:
 * build the twelve tables with their keys and indexes on a fresh database, drop them for a
 * destructive rebuild, check the live schema against the expected one after migrations, and switch
 * on foreign key enforcement each time a connection opens. The same twelve table names feed the
 * invalidation tracker, so writes to any of them can be reported to observers. clearAllTables
 * empties every table in one transaction, and the three DAO getters each lazily build one shared
 * instance tied to this database object.
 */
package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class behind the abstract RCDatabase; each DAO getter below constructs its
 * implementation with this instance as the argument and caches it in one of the volatile fields.
 */
public class RCDatabase_Impl extends RCDatabase {
  /**
   * Cached user DAO, null until userDao is first called; volatile so a thread reading it outside
   * the lock sees a fully constructed object once another thread has assigned it.
   */
  private volatile UserDao _userDao;

  /**
   * Cached chat room DAO, filled lazily by chatRoomDao under the same volatile and lock rules as
   * the user DAO.
   */
  private volatile ChatRoomDao _chatRoomDao;

  /**
   * Cached message DAO, filled lazily by messageDao under the same volatile and lock rules as the
   * user DAO.
   */
  private volatile MessageDao _messageDao;

  /**
   * Builds the open helper Room uses for this database. The delegate supplies the schema creation,
   * dropping, validation and open hooks, and the configuration's factory turns it into the
   * platform helper. No database is opened here; the delegate's methods run later, when a database
   * is first requested from the helper.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 9, which RoomOpenHelper compares with the file's stored
    // version to choose between create and upgrade. The two strings passed after the delegate are
    // the identity hashes it checks against room_master_table. The hash written in createAllTables
    // must equal the first of them, or opening the database throws.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // Runs only against an empty schema: on first creation, or after dropAllTables during a
      // destructive rebuild. Parent tables come before the tables that reference them, so users is
      // created before chatrooms and messages, messages before attachments, and attachments before
      // attachment_fields and attachment_action.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Users are keyed by a required text id, and status is the only other column that may not
        // be null; every remaining column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `username` TEXT, `name` TEXT, `avatar` TEXT, `status` TEXT NOT NULL, `userType` TEXT, `nickname` TEXT, PRIMARY KEY(`id`))");
        // Plain non-unique index, so several users may share a username or have none. There is no
        // IF NOT EXISTS here, and the statement would fail if the index already existed. That
        // holds after dropAllTables because dropping a table also drops its indexes.
        _db.execSQL("CREATE  INDEX `index_users_username` ON `users` (`username`)");
        // Three columns point at users.id with NO ACTION on both update and delete. Once foreign
        // keys are on, a chat room cannot name a user id that is absent from users, and deleting a
        // user that a room still references is refused. A null in any of those three columns skips
        // the check. Among the INTEGER columns, only open, alert and unread are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatrooms` (`id` TEXT NOT NULL, `subscriptionId` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `fullname` TEXT, `userId` TEXT, `ownerId` TEXT, `readonly` INTEGER, `isDefault` INTEGER, `favorite` INTEGER, `topic` TEXT, `announcement` TEXT, `description` TEXT, `open` INTEGER NOT NULL, `alert` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `userMentions` INTEGER, `groupMentions` INTEGER, `updatedAt` INTEGER, `timestamp` INTEGER, `lastSeen` INTEGER, `lastMessageText` TEXT, `lastMessageUserId` TEXT, `lastMessageTimestamp` INTEGER, `broadcast` INTEGER, `muted` TEXT, `avatar` TEXT, `lastMessageUnread` INTEGER, `lastMessageType` INTEGER, `accountName` TEXT, `markName` TEXT, `followId` TEXT, `extra` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`ownerId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`lastMessageUserId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // The foreign key columns userId, ownerId and lastMessageUserId each get an index, so
        // SQLite can find referencing rooms without a full scan when a user row is deleted or its
        // id changes.
        _db.execSQL("CREATE  INDEX `index_chatrooms_userId` ON `chatrooms` (`userId`)");
        _db.execSQL("CREATE  INDEX `index_chatrooms_ownerId` ON `chatrooms` (`ownerId`)");
        // Unique, unlike the other chatroom indexes. A second row with an existing subscriptionId
        // is rejected even when its room id differs, and the validation step expects this index to
        // be flagged unique.
        _db.execSQL("CREATE UNIQUE INDEX `index_chatrooms_subscriptionId` ON `chatrooms` (`subscriptionId`)");
        _db.execSQL("CREATE  INDEX `index_chatrooms_updatedAt` ON `chatrooms` (`updatedAt`)");
        _db.execSQL("CREATE  INDEX `index_chatrooms_lastMessageUserId` ON `chatrooms` (`lastMessageUserId`)");
        // messages references users twice, through senderId and editedBy. Both are nullable, so a
        // message with no stored sender or editor still inserts. roomId is required but has no
        // foreign key to chatrooms, so a message row does not need a matching room row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `roomId` TEXT NOT NULL, `message` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `senderId` TEXT, `updatedAt` INTEGER, `editedAt` INTEGER, `editedBy` TEXT, `senderAlias` TEXT, `avatar` TEXT, `type` TEXT, `groupable` INTEGER NOT NULL, `parseUrls` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `role` TEXT, `synced` INTEGER NOT NULL, `unread` INTEGER, `state` INTEGER, `msgExtension` TEXT, `extensionType` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`senderId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`editedBy`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Join table between messages and users with a composite key, so storing the same message
        // and user pair twice conflicts. ON DELETE CASCADE on messageId removes a message's
        // favorite rows when the message is deleted, while the users reference uses NO ACTION.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_favorites` (`messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`messageId`, `userId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Same shape and rules as message_favorites: one row per message and mentioned user,
        // removed by cascade along with its message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_mentions` (`messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`messageId`, `userId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Keyed by message and room together; only the message reference is enforced, so roomId
        // and roomName are free text with respect to chatrooms.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_channels` (`messageId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `roomName` TEXT, PRIMARY KEY(`messageId`, `roomId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary key column is _id and the message reference is message_id, so queries and
        // the validation below must use these exact names. Deleting a message deletes its
        // attachments, and that delete cascades in turn to their fields and actions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachments` (`_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `title` TEXT, `type` TEXT, `description` TEXT, `text` TEXT, `author_name` TEXT, `author_icon` TEXT, `author_link` TEXT, `thumb_url` TEXT, `color` TEXT, `fallback` TEXT, `title_link` TEXT, `title_link_download` INTEGER NOT NULL, `image_url` TEXT, `image_type` TEXT, `image_size` INTEGER, `video_url` TEXT, `video_type` TEXT, `video_size` INTEGER, `audio_url` TEXT, `audio_type` TEXT, `audio_size` INTEGER, `message_link` TEXT, `timestamp` INTEGER, `has_actions` INTEGER NOT NULL, `has_fields` INTEGER NOT NULL, `button_alignment` TEXT, `image_width` INTEGER, `image_height` INTEGER, `audio_length` INTEGER, `audio_path` TEXT, `image_path` TEXT, `location` TEXT, `richText` TEXT, `RTCMsg` TEXT, `RTCDuration` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`message_id`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite assign ids, so inserting a null id gets
        // the next value. AUTOINCREMENT also stops ids of deleted rows from being handed out
        // again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `attachmentId` TEXT NOT NULL, `title` TEXT NOT NULL, `value` TEXT NOT NULL, FOREIGN KEY(`attachmentId`) REFERENCES `attachments`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // attachmentId is indexed so the cascade from attachments, and lookups of an attachment's
        // fields, avoid scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_attachment_fields_attachmentId` ON `attachment_fields` (`attachmentId`)");
        // Same pattern as attachment_fields: generated ids, required attachmentId and type, and
        // cascade deletion from attachments.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `attachmentId` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `url` TEXT, `isWebView` INTEGER, `webViewHeightRatio` TEXT, `imageUrl` TEXT, `message` TEXT, `isMessageInChatWindow` INTEGER, FOREIGN KEY(`attachmentId`) REFERENCES `attachments`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_attachment_action_attachmentId` ON `attachment_action` (`attachmentId`)");
        // Link rows per message with generated urlId keys. One message may own many rows, and all
        // of them go when the message is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `urls` (`urlId` INTEGER PRIMARY KEY AUTOINCREMENT, `messageId` TEXT NOT NULL, `url` TEXT NOT NULL, `hostname` TEXT, `title` TEXT, `description` TEXT, `imageUrl` TEXT, FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_urls_messageId` ON `urls` (`messageId`)");
        // Keyed by the reaction text alone, so the table holds at most one row per distinct
        // reaction value. messageId is a separate indexed column with a cascading reference to
        // messages, and count and usernames are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reactions` (`reaction` TEXT NOT NULL, `messageId` TEXT NOT NULL, `count` INTEGER NOT NULL, `usernames` TEXT NOT NULL, PRIMARY KEY(`reaction`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_reactions_messageId` ON `reactions` (`messageId`)");
        // One row per room id holding a required timestamp. There are no foreign keys, so these
        // rows are independent of chatrooms and messages.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages_sync` (`roomId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
        // Bookkeeping table that RoomOpenHelper reads on open to confirm the file was built for
        // this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps the table at a single row, so a rebuild
        // overwrites the stored hash instead of adding another row. The literal must equal the
        // identity hash handed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"10423410604682c71c5a4e3baa87412b\")");
      }

      // Used for a destructive migration, before createAllTables rebuilds the schema.
      // room_master_table is not dropped; its single row is replaced by the next createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `chatrooms`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `message_favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `message_mentions`");
        _db.execSQL("DROP TABLE IF EXISTS `message_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `attachments`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_fields`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_action`");
        _db.execSQL("DROP TABLE IF EXISTS `urls`");
        _db.execSQL("DROP TABLE IF EXISTS `reactions`");
        _db.execSQL("DROP TABLE IF EXISTS `messages_sync`");
      }

      // Runs after createAllTables on a brand new file and passes the database to each registered
      // callback in list order. mCallbacks may be null, in which case nothing runs.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, whether after creation or after migration. The order matters:
      // mDatabase is set before anything uses the shared handle, foreign keys are enabled before
      // the tracker and user callbacks touch the database, and callbacks run last so they get a
      // fully prepared connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection. Without this line, the
        // REFERENCES and ON DELETE CASCADE clauses would be ignored, and deleting a message would
        // leave its attachments, urls and reactions behind.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection so that writes to the tables listed
        // in createInvalidationTracker can be detected.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations during an upgrade. For each table it builds the expected description
      // and compares it with what SQLite reports, throwing IllegalStateException with both
      // descriptions on the first table that differs. Tables are checked in creation order, so a
      // mismatch in users stops the check before chatrooms is inspected.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, a declared type, whether it is NOT NULL, and its position in
        // the primary key, where 0 means not part of it. For example, id here is TEXT, required
        // and at key position 1, matching PRIMARY KEY(`id`) in createAllTables. The map size
        // argument is only an initial capacity.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(7);
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUsers.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsUsers.put("userType", new TableInfo.Column("userType", "TEXT", false, 0));
        _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        // users declares no foreign keys, so the expected set is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
        // Each Index entry holds a name, a uniqueness flag and an ordered column list, and the
        // name must match the one used in CREATE INDEX; here it is index_users_username,
        // non-unique, on username.
        _indicesUsers.add(new TableInfo.Index("index_users_username", false, Arrays.asList("username")));
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the live description of users from the open database for comparison.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // Any mismatch between the expected and the read description throws, which stops the
        // database from opening after a migration that left this table different from the CREATE
        // statement above.
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(chat.rocket.android.db.model.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // 33 columns, one for each column in the chatrooms CREATE statement. open, alert and
        // unread are the INTEGER columns marked required, matching their NOT NULL there.
        final HashMap<String, TableInfo.Column> _columnsChatrooms = new HashMap<String, TableInfo.Column>(33);
        _columnsChatrooms.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsChatrooms.put("subscriptionId", new TableInfo.Column("subscriptionId", "TEXT", true, 0));
        _columnsChatrooms.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsChatrooms.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsChatrooms.put("fullname", new TableInfo.Column("fullname", "TEXT", false, 0));
        _columnsChatrooms.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsChatrooms.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsChatrooms.put("readonly", new TableInfo.Column("readonly", "INTEGER", false, 0));
        _columnsChatrooms.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", false, 0));
        _columnsChatrooms.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0));
        _columnsChatrooms.put("topic", new TableInfo.Column("topic", "TEXT", false, 0));
        _columnsChatrooms.put("announcement", new TableInfo.Column("announcement", "TEXT", false, 0));
        _columnsChatrooms.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsChatrooms.put("open", new TableInfo.Column("open", "INTEGER", true, 0));
        _columnsChatrooms.put("alert", new TableInfo.Column("alert", "INTEGER", true, 0));
        _columnsChatrooms.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        _columnsChatrooms.put("userMentions", new TableInfo.Column("userMentions", "INTEGER", false, 0));
        _columnsChatrooms.put("groupMentions", new TableInfo.Column("groupMentions", "INTEGER", false, 0));
        _columnsChatrooms.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsChatrooms.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsChatrooms.put("lastSeen", new TableInfo.Column("lastSeen", "INTEGER", false, 0));
        _columnsChatrooms.put("lastMessageText", new TableInfo.Column("lastMessageText", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageUserId", new TableInfo.Column("lastMessageUserId", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageTimestamp", new TableInfo.Column("lastMessageTimestamp", "INTEGER", false, 0));
        _columnsChatrooms.put("broadcast", new TableInfo.Column("broadcast", "INTEGER", false, 0));
        _columnsChatrooms.put("muted", new TableInfo.Column("muted", "TEXT", false, 0));
        _columnsChatrooms.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageUnread", new TableInfo.Column("lastMessageUnread", "INTEGER", false, 0));
        _columnsChatrooms.put("lastMessageType", new TableInfo.Column("lastMessageType", "INTEGER", false, 0));
        _columnsChatrooms.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0));
        _columnsChatrooms.put("markName", new TableInfo.Column("markName", "TEXT", false, 0));
        _columnsChatrooms.put("followId", new TableInfo.Column("followId", "TEXT", false, 0));
        _columnsChatrooms.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        // Three expected references to users.id. Each ForeignKey names the referenced table, the
        // delete action, the update action, then the local and referenced columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatrooms = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysChatrooms.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("ownerId"), Arrays.asList("id")));
        _foreignKeysChatrooms.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        _foreignKeysChatrooms.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("lastMessageUserId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChatrooms = new HashSet<TableInfo.Index>(5);
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_userId", false, Arrays.asList("userId")));
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_ownerId", false, Arrays.asList("ownerId")));
        // The only index with unique set to true, mirroring CREATE UNIQUE INDEX on subscriptionId;
        // a migration that built it as non-unique would not pass this check.
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_subscriptionId", true, Arrays.asList("subscriptionId")));
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_updatedAt", false, Arrays.asList("updatedAt")));
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_lastMessageUserId", false, Arrays.asList("lastMessageUserId")));
        final TableInfo _infoChatrooms = new TableInfo("chatrooms", _columnsChatrooms, _foreignKeysChatrooms, _indicesChatrooms);
        final TableInfo _existingChatrooms = TableInfo.read(_db, "chatrooms");
        if (! _infoChatrooms.equals(_existingChatrooms)) {
          throw new IllegalStateException("Migration didn't properly handle chatrooms(chat.rocket.android.db.model.ChatRoomEntity).\n"
                  + " Expected:\n" + _infoChatrooms + "\n"
                  + " Found:\n" + _existingChatrooms);
        }
        // 20 columns for messages. timestamp, groupable, parseUrls, pinned and synced are required
        // INTEGER columns, alongside the required text columns id, roomId and message.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(20);
        _columnsMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessages.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0));
        _columnsMessages.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMessages.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsMessages.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsMessages.put("editedAt", new TableInfo.Column("editedAt", "INTEGER", false, 0));
        _columnsMessages.put("editedBy", new TableInfo.Column("editedBy", "TEXT", false, 0));
        _columnsMessages.put("senderAlias", new TableInfo.Column("senderAlias", "TEXT", false, 0));
        _columnsMessages.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsMessages.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsMessages.put("groupable", new TableInfo.Column("groupable", "INTEGER", true, 0));
        _columnsMessages.put("parseUrls", new TableInfo.Column("parseUrls", "INTEGER", true, 0));
        _columnsMessages.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0));
        _columnsMessages.put("role", new TableInfo.Column("role", "TEXT", false, 0));
        _columnsMessages.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0));
        _columnsMessages.put("unread", new TableInfo.Column("unread", "INTEGER", false, 0));
        _columnsMessages.put("state", new TableInfo.Column("state", "INTEGER", false, 0));
        _columnsMessages.put("msgExtension", new TableInfo.Column("msgExtension", "TEXT", false, 0));
        _columnsMessages.put("extensionType", new TableInfo.Column("extensionType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessages.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("senderId"), Arrays.asList("id")));
        _foreignKeysMessages.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("editedBy"), Arrays.asList("id")));
        // Empty set, because messages declares no indexes in createAllTables.
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle messages(chat.rocket.android.db.model.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageFavorites = new HashMap<String, TableInfo.Column>(2);
        // Composite key: messageId has key position 1 and userId position 2, following PRIMARY
        // KEY(`messageId`, `userId`). Swapped positions would not match the live table.
        _columnsMessageFavorites.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1));
        _columnsMessageFavorites.put("userId", new TableInfo.Column("userId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageFavorites = new HashSet<TableInfo.ForeignKey>(2);
        // CASCADE is the delete action and NO ACTION the update action, matching ON DELETE CASCADE
        // ON UPDATE NO ACTION in the CREATE statement.
        _foreignKeysMessageFavorites.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysMessageFavorites.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageFavorites = new TableInfo("message_favorites", _columnsMessageFavorites, _foreignKeysMessageFavorites, _indicesMessageFavorites);
        final TableInfo _existingMessageFavorites = TableInfo.read(_db, "message_favorites");
        if (! _infoMessageFavorites.equals(_existingMessageFavorites)) {
          throw new IllegalStateException("Migration didn't properly handle message_favorites(chat.rocket.android.db.model.MessageFavoritesRelation).\n"
                  + " Expected:\n" + _infoMessageFavorites + "\n"
                  + " Found:\n" + _existingMessageFavorites);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageMentions = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageMentions.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1));
        _columnsMessageMentions.put("userId", new TableInfo.Column("userId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageMentions = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessageMentions.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysMessageMentions.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageMentions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageMentions = new TableInfo("message_mentions", _columnsMessageMentions, _foreignKeysMessageMentions, _indicesMessageMentions);
        final TableInfo _existingMessageMentions = TableInfo.read(_db, "message_mentions");
        if (! _infoMessageMentions.equals(_existingMessageMentions)) {
          throw new IllegalStateException("Migration didn't properly handle message_mentions(chat.rocket.android.db.model.MessageMentionsRelation).\n"
                  + " Expected:\n" + _infoMessageMentions + "\n"
                  + " Found:\n" + _existingMessageMentions);
        }
        // In message_channels, roomName is the only nullable column, and messageId and roomId form
        // the key in that order.
        final HashMap<String, TableInfo.Column> _columnsMessageChannels = new HashMap<String, TableInfo.Column>(3);
        _columnsMessageChannels.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1));
        _columnsMessageChannels.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 2));
        _columnsMessageChannels.put("roomName", new TableInfo.Column("roomName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageChannels = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageChannels.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageChannels = new TableInfo("message_channels", _columnsMessageChannels, _foreignKeysMessageChannels, _indicesMessageChannels);
        final TableInfo _existingMessageChannels = TableInfo.read(_db, "message_channels");
        if (! _infoMessageChannels.equals(_existingMessageChannels)) {
          throw new IllegalStateException("Migration didn't properly handle message_channels(chat.rocket.android.db.model.MessageChannels).\n"
                  + " Expected:\n" + _infoMessageChannels + "\n"
                  + " Found:\n" + _existingMessageChannels);
        }
        // 37 attachment columns; besides _id and message_id, the required ones are
        // title_link_download, has_actions and has_fields.
        final HashMap<String, TableInfo.Column> _columnsAttachments = new HashMap<String, TableInfo.Column>(37);
        _columnsAttachments.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
        _columnsAttachments.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0));
        _columnsAttachments.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAttachments.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsAttachments.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAttachments.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsAttachments.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0));
        _columnsAttachments.put("author_icon", new TableInfo.Column("author_icon", "TEXT", false, 0));
        _columnsAttachments.put("author_link", new TableInfo.Column("author_link", "TEXT", false, 0));
        _columnsAttachments.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0));
        _columnsAttachments.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsAttachments.put("fallback", new TableInfo.Column("fallback", "TEXT", false, 0));
        _columnsAttachments.put("title_link", new TableInfo.Column("title_link", "TEXT", false, 0));
        _columnsAttachments.put("title_link_download", new TableInfo.Column("title_link_download", "INTEGER", true, 0));
        _columnsAttachments.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsAttachments.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0));
        _columnsAttachments.put("image_size", new TableInfo.Column("image_size", "INTEGER", false, 0));
        _columnsAttachments.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
        _columnsAttachments.put("video_type", new TableInfo.Column("video_type", "TEXT", false, 0));
        _columnsAttachments.put("video_size", new TableInfo.Column("video_size", "INTEGER", false, 0));
        _columnsAttachments.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0));
        _columnsAttachments.put("audio_type", new TableInfo.Column("audio_type", "TEXT", false, 0));
        _columnsAttachments.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", false, 0));
        _columnsAttachments.put("message_link", new TableInfo.Column("message_link", "TEXT", false, 0));
        _columnsAttachments.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsAttachments.put("has_actions", new TableInfo.Column("has_actions", "INTEGER", true, 0));
        _columnsAttachments.put("has_fields", new TableInfo.Column("has_fields", "INTEGER", true, 0));
        _columnsAttachments.put("button_alignment", new TableInfo.Column("button_alignment", "TEXT", false, 0));
        _columnsAttachments.put("image_width", new TableInfo.Column("image_width", "INTEGER", false, 0));
        _columnsAttachments.put("image_height", new TableInfo.Column("image_height", "INTEGER", false, 0));
        _columnsAttachments.put("audio_length", new TableInfo.Column("audio_length", "INTEGER", false, 0));
        _columnsAttachments.put("audio_path", new TableInfo.Column("audio_path", "TEXT", false, 0));
        _columnsAttachments.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0));
        _columnsAttachments.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsAttachments.put("richText", new TableInfo.Column("richText", "TEXT", false, 0));
        _columnsAttachments.put("RTCMsg", new TableInfo.Column("RTCMsg", "TEXT", false, 0));
        _columnsAttachments.put("RTCDuration", new TableInfo.Column("RTCDuration", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachments = new HashSet<TableInfo.ForeignKey>(1);
        // The expected reference goes from message_id to messages.id, with deletes cascading.
        _foreignKeysAttachments.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id"), Arrays.asList("id")));
        // No index is expected on attachments, not even on message_id.
        final HashSet<TableInfo.Index> _indicesAttachments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachments = new TableInfo("attachments", _columnsAttachments, _foreignKeysAttachments, _indicesAttachments);
        final TableInfo _existingAttachments = TableInfo.read(_db, "attachments");
        if (! _infoAttachments.equals(_existingAttachments)) {
          throw new IllegalStateException("Migration didn't properly handle attachments(chat.rocket.android.db.model.AttachmentEntity).\n"
                  + " Expected:\n" + _infoAttachments + "\n"
                  + " Found:\n" + _existingAttachments);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachmentFields = new HashMap<String, TableInfo.Column>(4);
        // The generated id is expected with notNull false. It was declared INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL, and SQLite reports it that way, so marking it required
        // here would not match.
        _columnsAttachmentFields.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsAttachmentFields.put("attachmentId", new TableInfo.Column("attachmentId", "TEXT", true, 0));
        _columnsAttachmentFields.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsAttachmentFields.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentFields = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttachmentFields.add(new TableInfo.ForeignKey("attachments", "CASCADE", "NO ACTION", Arrays.asList("attachmentId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentFields = new HashSet<TableInfo.Index>(1);
        _indicesAttachmentFields.add(new TableInfo.Index("index_attachment_fields_attachmentId", false, Arrays.asList("attachmentId")));
        final TableInfo _infoAttachmentFields = new TableInfo("attachment_fields", _columnsAttachmentFields, _foreignKeysAttachmentFields, _indicesAttachmentFields);
        final TableInfo _existingAttachmentFields = TableInfo.read(_db, "attachment_fields");
        if (! _infoAttachmentFields.equals(_existingAttachmentFields)) {
          throw new IllegalStateException("Migration didn't properly handle attachment_fields(chat.rocket.android.db.model.AttachmentFieldEntity).\n"
                  + " Expected:\n" + _infoAttachmentFields + "\n"
                  + " Found:\n" + _existingAttachmentFields);
        }
        // attachment_action has a generated id, required attachmentId and type, and all other
        // columns nullable.
        final HashMap<String, TableInfo.Column> _columnsAttachmentAction = new HashMap<String, TableInfo.Column>(10);
        _columnsAttachmentAction.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsAttachmentAction.put("attachmentId", new TableInfo.Column("attachmentId", "TEXT", true, 0));
        _columnsAttachmentAction.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsAttachmentAction.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsAttachmentAction.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAttachmentAction.put("isWebView", new TableInfo.Column("isWebView", "INTEGER", false, 0));
        _columnsAttachmentAction.put("webViewHeightRatio", new TableInfo.Column("webViewHeightRatio", "TEXT", false, 0));
        _columnsAttachmentAction.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsAttachmentAction.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsAttachmentAction.put("isMessageInChatWindow", new TableInfo.Column("isMessageInChatWindow", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentAction = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttachmentAction.add(new TableInfo.ForeignKey("attachments", "CASCADE", "NO ACTION", Arrays.asList("attachmentId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentAction = new HashSet<TableInfo.Index>(1);
        _indicesAttachmentAction.add(new TableInfo.Index("index_attachment_action_attachmentId", false, Arrays.asList("attachmentId")));
        final TableInfo _infoAttachmentAction = new TableInfo("attachment_action", _columnsAttachmentAction, _foreignKeysAttachmentAction, _indicesAttachmentAction);
        final TableInfo _existingAttachmentAction = TableInfo.read(_db, "attachment_action");
        if (! _infoAttachmentAction.equals(_existingAttachmentAction)) {
          throw new IllegalStateException("Migration didn't properly handle attachment_action(chat.rocket.android.db.model.AttachmentActionEntity).\n"
                  + " Expected:\n" + _infoAttachmentAction + "\n"
                  + " Found:\n" + _existingAttachmentAction);
        }
        // urls is keyed by urlId, again with notNull false for the autoincrement key, while
        // messageId and url are required.
        final HashMap<String, TableInfo.Column> _columnsUrls = new HashMap<String, TableInfo.Column>(7);
        _columnsUrls.put("urlId", new TableInfo.Column("urlId", "INTEGER", false, 1));
        _columnsUrls.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0));
        _columnsUrls.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsUrls.put("hostname", new TableInfo.Column("hostname", "TEXT", false, 0));
        _columnsUrls.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsUrls.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsUrls.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrls = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUrls.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUrls = new HashSet<TableInfo.Index>(1);
        _indicesUrls.add(new TableInfo.Index("index_urls_messageId", false, Arrays.asList("messageId")));
        final TableInfo _infoUrls = new TableInfo("urls", _columnsUrls, _foreignKeysUrls, _indicesUrls);
        final TableInfo _existingUrls = TableInfo.read(_db, "urls");
        if (! _infoUrls.equals(_existingUrls)) {
          throw new IllegalStateException("Migration didn't properly handle urls(chat.rocket.android.db.model.UrlEntity).\n"
                  + " Expected:\n" + _infoUrls + "\n"
                  + " Found:\n" + _existingUrls);
        }
        // reaction is the sole key column at position 1; messageId is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsReactions = new HashMap<String, TableInfo.Column>(4);
        _columnsReactions.put("reaction", new TableInfo.Column("reaction", "TEXT", true, 1));
        _columnsReactions.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0));
        _columnsReactions.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsReactions.put("usernames", new TableInfo.Column("usernames", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReactions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReactions.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesReactions = new HashSet<TableInfo.Index>(1);
        _indicesReactions.add(new TableInfo.Index("index_reactions_messageId", false, Arrays.asList("messageId")));
        final TableInfo _infoReactions = new TableInfo("reactions", _columnsReactions, _foreignKeysReactions, _indicesReactions);
        final TableInfo _existingReactions = TableInfo.read(_db, "reactions");
        if (! _infoReactions.equals(_existingReactions)) {
          throw new IllegalStateException("Migration didn't properly handle reactions(chat.rocket.android.db.model.ReactionEntity).\n"
                  + " Expected:\n" + _infoReactions + "\n"
                  + " Found:\n" + _existingReactions);
        }
        // messages_sync has two required columns keyed by roomId, and no foreign keys or indexes
        // are expected.
        final HashMap<String, TableInfo.Column> _columnsMessagesSync = new HashMap<String, TableInfo.Column>(2);
        _columnsMessagesSync.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 1));
        _columnsMessagesSync.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessagesSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessagesSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessagesSync = new TableInfo("messages_sync", _columnsMessagesSync, _foreignKeysMessagesSync, _indicesMessagesSync);
        final TableInfo _existingMessagesSync = TableInfo.read(_db, "messages_sync");
        if (! _infoMessagesSync.equals(_existingMessagesSync)) {
          throw new IllegalStateException("Migration didn't properly handle messages_sync(chat.rocket.android.db.model.MessagesSync).\n"
                  + " Expected:\n" + _infoMessagesSync + "\n"
                  + " Found:\n" + _existingMessagesSync);
        }
      }
    }, "10423410604682c71c5a4e3baa87412b", "a8ad64f96714d1feaf1a38ef5a6c596b");
    // The helper configuration carries the app context, the file name from the Room configuration,
    // and the RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The configuration's factory creates the actual helper, so the SQLite implementation can be
    // swapped without touching this class. The delegate callbacks run only once a database is
    // requested from this helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names all twelve tables so that writes to any of them can be reported to observers. A table
   * added to createAllTables but left out of this list would change without notifying anyone.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "users","chatrooms","messages","message_favorites","message_mentions","message_channels","attachments","attachment_fields","attachment_action","urls","reactions","messages_sync");
  }

  /**
   * Deletes every row from every table but keeps the schema, all in one transaction, then
   * checkpoints and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was configured to allow main
    // thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 and above, reference checks are deferred inside the transaction; below that,
    // enforcement is switched off for the whole operation instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if(!_supportsDeferForeignKeys) {
        // This must happen before the transaction begins because SQLite ignores changes to
        // foreign_keys inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if(_supportsDeferForeignKeys) {
        // Inside the transaction, defer_foreign_keys postpones reference checks until commit, when
        // every table is empty and no reference can be left dangling. SQLite resets this flag at
        // the end of each transaction, so it is set every time.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With checks deferred or off, the order of these deletes does not matter. chatrooms is
      // cleared before the users it references, and deleting messages may already cascade into its
      // child tables, with the later DELETE statements clearing whatever remains.
      _db.execSQL("DELETE FROM `chatrooms`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `message_favorites`");
      _db.execSQL("DELETE FROM `message_mentions`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `message_channels`");
      _db.execSQL("DELETE FROM `attachments`");
      _db.execSQL("DELETE FROM `attachment_fields`");
      _db.execSQL("DELETE FROM `attachment_action`");
      _db.execSQL("DELETE FROM `urls`");
      _db.execSQL("DELETE FROM `reactions`");
      _db.execSQL("DELETE FROM `messages_sync`");
      // Marks the transaction for commit. If any DELETE throws, this line is skipped and
      // endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction always ends, committing only when it was marked successful.
      super.endTransaction();
      if(!_supportsDeferForeignKeys) {
        // Restores enforcement on older devices even when a delete threw.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log contents into the main file. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an enclosing transaction is
      // still open; otherwise it rebuilds the file and releases the freed pages.
      if(!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read returns the cached DAO on the common path, and
   * the re-check under the lock makes sure two threads racing on first use create only one
   * UserDao_Impl.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same lazy, lock-guarded single instance as userDao, here for chat rooms.
   */
  @Override
  public ChatRoomDao chatRoomDao() {
    if (_chatRoomDao != null) {
      return _chatRoomDao;
    } else {
      synchronized(this) {
        if(_chatRoomDao == null) {
          _chatRoomDao = new ChatRoomDao_Impl(this);
        }
        return _chatRoomDao;
      }
    }
  }

  /**
   * Same pattern for messages. All three getters lock on this database object, so first-time
   * creation of different DAOs never runs concurrently.
   */
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
