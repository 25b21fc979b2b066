/*
 * Passes each connection state from stateChannel to connectStatusListener on the main dispatcher,
 * skipping any state equal to the previous one.
 */
package com.lanvitor.android.sdk.chat.chatroom

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

private suspend fun ChatManager.subscribeState() {
    for (state in stateChannel) {
        Timber.d("Got new state: $state - last: $lastState")
        if (state != lastState) {
            // we are only interested in changes of states
            GlobalScope.launch(Dispatchers.Main) {
                connectStatusListener?.onStatusChange(state)
            }
        }
        // Updated for every state, so repeated values in a row are forwarded once.
        lastState = state
    }
}
