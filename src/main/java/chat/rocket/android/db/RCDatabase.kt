/*
 * Declares the three DAOs of a server's Room database; DatabaseManager builds the database and
 * reaches every table through them.
 */
package chat.rocket.android.db

import android.arch.persistence.room.RoomDatabase

/** The chat's database, one a server (RCDatabase_Impl is its schema). */
abstract class RCDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun chatRoomDao(): ChatRoomDao
    abstract fun messageDao(): MessageDao
}
