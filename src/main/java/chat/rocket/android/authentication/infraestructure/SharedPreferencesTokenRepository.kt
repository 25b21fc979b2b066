/*
 * Keeps one login Token per server url in SharedPreferences: save writes it as JSON through a
 * Moshi adapter, and get parses it back.
 */
package chat.rocket.android.authentication.infraestructure

import android.content.SharedPreferences
import chat.rocket.common.model.Token
import chat.rocket.core.TokenRepository
import com.squareup.moshi.Moshi

/** The chat login token of each server, kept in the chat's preferences (keys "token_<server>"). */
class SharedPreferencesTokenRepository(private val preferences: SharedPreferences, moshi: Moshi) : TokenRepository {
    private val adapter = moshi.adapter(Token::class.java)

    /**
     * Keys are the prefix plus the url exactly as given, so url "s1" is stored as "token_s1" and
     * "s1/" would be a separate entry.
     */
    override fun save(url: String, token: Token) = preferences.edit().putString(KEY + url, adapter.toJson(token)).apply()

    override fun get(url: String): Token? = preferences.getString(KEY + url, null)?.let { adapter.fromJson(it) }

    override fun clear(url: String) = preferences.edit().remove(KEY + url).apply()

    private companion object {
        const val KEY = "token_"
    }
}
