// Stand-in for the chat SDK (chat.rocket.common; not served by any registry): the error that every
// REST and socket call of the stand-in client throws, with the server's code and message.
package chat.rocket.common

open class RocketChatException(message: String?, val code: Int = 0, cause: Throwable? = null) :
    RuntimeException(message, cause)
