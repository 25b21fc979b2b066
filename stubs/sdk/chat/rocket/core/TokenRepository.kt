// Stand-in for the chat SDK (chat.rocket.core): where the client keeps the login token of each server URL.
package chat.rocket.core

import chat.rocket.common.model.Token

interface TokenRepository {
    fun save(url: String, token: Token)
    fun get(url: String): Token?
    fun clear(url: String)
}
