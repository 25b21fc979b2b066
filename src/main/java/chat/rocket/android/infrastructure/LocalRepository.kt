/*
 * Key-value storage over SharedPreferences. Each server's current user is stored as Moshi JSON
 * under a key made of a fixed prefix followed by the server url.
 */
package chat.rocket.android.infrastructure

import android.content.SharedPreferences
import chat.rocket.common.model.User
import com.squareup.moshi.Moshi

/** What the chat keeps on the device between starts: plain values and the current user of each server. */
interface LocalRepository {
    fun save(key: String, value: String?)
    fun get(key: String): String?
    fun clear(key: String)
    fun saveCurrentUser(url: String, user: User)
    fun getCurrentUser(url: String): User?
    /** Forgets everything kept for the server. */
    fun clearAllFromServer(url: String)
}

class SharedPreferencesLocalRepository(private val preferences: SharedPreferences, moshi: Moshi) : LocalRepository {
    private val userAdapter = moshi.adapter(User::class.java)

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background; a null
     * value removes the key.
     */
    override fun save(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun clear(key: String) = preferences.edit().remove(key).apply()

    /**
     * For url abc the key is current_user_abc, so distinct urls get distinct keys and one server's
     * user never overwrites another's.
     */
    override fun saveCurrentUser(url: String, user: User) = save(CURRENT_USER_KEY + url, userAdapter.toJson(user))

    override fun getCurrentUser(url: String): User? = get(CURRENT_USER_KEY + url)?.let { userAdapter.fromJson(it) }

    /**
     * Removes only the current-user key for the url; values stored through save under other keys
     * stay.
     */
    override fun clearAllFromServer(url: String) = clear(CURRENT_USER_KEY + url)

    private companion object {
        const val CURRENT_USER_KEY = "current_user_"
    }
}
