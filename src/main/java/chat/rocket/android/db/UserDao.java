/*
 * Declares access to the users table: one lookup, two write modes that differ in how an already
 * stored user is treated, and a cleanup.
 */
package chat.rocket.android.db;

import android.arch.persistence.room.Dao;

import chat.rocket.android.db.model.UserEntity;

import java.util.List;

/** The users that rooms and messages name (table `users`); UserDao_Impl runs the queries. */
@Dao
public abstract class UserDao {

    /**
     * Null when no user has that id.
     */
    public abstract UserEntity getUser(String id);

    /** Writes the users over those stored. */
    public abstract void upsert(List<UserEntity> users);

    /** Stores the users that are not stored yet. */
    public abstract void insertIfMissing(List<UserEntity> users);

    /** Forgets the users that no room or message names. */
    public abstract void deleteUnreferenced();
}
