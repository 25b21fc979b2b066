/*
 * Logs each throwable it receives at error level through Timber and does not rethrow it.
 */
package com.lanvitor.android.sdk.chat.chatroom

import io.reactivex.functions.Consumer
import timber.log.Timber

class MarkMessagesReadErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.e(t)
    }
}
