// Stand-in for the chat SDK (chat.rocket.common.util): the logger and error hooks a client is built
// with, and the ISO-8601 converter of its dates.
package chat.rocket.common.util

import chat.rocket.common.RocketChatException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

interface PlatformLogger {
    fun debug(s: String)
    fun info(s: String)
    fun warn(s: String)
}

object NoOpLogger : PlatformLogger {
    override fun debug(s: String) {}
    override fun info(s: String) {}
    override fun warn(s: String) {}
}

/** Told of every REST call that fails with a server error. */
interface HttpErrorInterceptor {
    fun onRequestFail(e: RocketChatException)
}

/** Told of every error the realtime socket reports (a refused token comes as 401/403). */
interface SocketErrorInterceptor {
    fun onSocketFail(e: RocketChatException)
}

/** Millis since the epoch to and from ISO-8601 text in UTC, e.g. 0 = "1970-01-01T00:00:00.000Z". */
class CalendarISO8601Converter {
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun fromTimestamp(timestamp: Long): String = format().format(timestamp).replace("+00:00", "Z")

    fun toTimestamp(date: String): Long =
        (if (date.contains('.')) format() else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US))
            .parse(date)!!.time
}
