/*
 * Helpers for coroutines tied to a screen, MD5 digests and the soft keyboard. launchUI makes the
 * strategy's job the parent, so a launch after the owner is destroyed is cancelled at once.
 */
package chat.rocket.android.util.extensions

import chat.rocket.android.lifecycle.CancelStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.security.MessageDigest

/** Runs the block on the main thread, cancelled with the strategy's owner. */
fun launchUI(strategy: CancelStrategy, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.Main + strategy.jobs, block = block)

/** The MD5 of the text as 32 hex digits. */
fun String.md5(): String? =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/** Hides the soft keyboard from the activity's focused view. */
fun android.app.Activity.hideKeyboard() {
    // Falls back to the decor view when nothing has focus, since hideSoftInputFromWindow needs
    // some window token.
    val view = currentFocus ?: window.decorView
    (getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
