/*
 * Logging and retry helpers. A PlatformLogger writes through Timber, and an Interceptor delegates
 * to OkHttp's logging interceptor. Two suspending retry loops run their last attempt outside the
 * catch, so its failure reaches the caller.
 */
package chat.rocket.android.util

import android.database.sqlite.SQLiteException
import chat.rocket.common.RocketChatException
import chat.rocket.common.util.PlatformLogger
import kotlinx.coroutines.delay
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/** The chat client's log, through Timber. */
object TimberLogger : PlatformLogger {
    override fun debug(s: String) = Timber.d(s)
    override fun info(s: String) = Timber.i(s)
    override fun warn(s: String) = Timber.w(s)
}

/** OkHttp's logging interceptor, its lines to the given logger. */
class HttpLoggingInterceptor(logger: (String) -> Unit) : Interceptor {
    /**
     * The names must match OkHttp's Level constants, since setLevel maps them with valueOf by
     * name.
     */
    enum class Level { NONE, BODY }

    private val delegate = okhttp3.logging.HttpLoggingInterceptor(okhttp3.logging.HttpLoggingInterceptor.Logger(logger))

    /**
     * apply returns this wrapper, so the call can be chained.
     */
    fun setLevel(level: Level) = apply { delegate.level = okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name) }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}

/** A network call tried up to times times, waiting longer after each failure (a refusal by the server is final). */
suspend fun <T> retryIO(description: String = "<missing description>", times: Int = 3, block: suspend () -> T): T {
    // With times 3, a first failure waits 100 ms and a second 200 ms, and the third try's error is
    // thrown; times of 1 or less makes a single try.
    var wait = 100L
    repeat(times - 1) {
        try {
            return block()
        } catch (e: RocketChatException) {
            // Only code 0 is retried; any other code is rethrown at once.
            if (e.code != 0) throw e
            Timber.d(e, "retry $description")
        }
        delay(wait)
        wait *= 2
    }
    return block()
}

/** A database call tried up to times times (a busy or locked database fails only for a moment). */
suspend fun <T> retryDB(description: String = "<missing description>", times: Int = 3, block: suspend () -> T): T {
    repeat(times - 1) {
        try {
            return block()
        } catch (e: SQLiteException) {
            Timber.d(e, "retry $description")
        }
        // The wait stays a fixed 100 ms between tries and is not doubled.
        delay(100)
    }
    return block()
}
