/*
 * Runs a suspend call through launchUI under the given CancelStrategy and sends its result, or a
 * RocketChatException's code and message, to a listener. Exceptions of other types are not caught
 * here.
 */
package com.lanvitor.android.sdk.chat.utils.extensions

import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException

import com.lanvitor.android.sdk.chat.listener.FetchDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataResponseListener

fun <T> fetchData(strategy: CancelStrategy, function: suspend () -> T, listener: FetchDataListener<T>?) {
    launchUI(strategy) {
        try {
            // With a null listener, the safe call skips evaluating function(), so the fetch never
            // runs.
            listener?.onFetchSuccess(function())
        } catch (e: RocketChatException) {
            listener?.onFetchFail(e.code, e.message)
        }
    }
}

fun setData(strategy: CancelStrategy, function: suspend () -> Unit, listener: SetDataListener?) {
    launchUI(strategy) {
        try {
            function()
            // function() runs before the null check, so this overload still executes its work when
            // there is no listener.
            listener?.onSuccess()
        } catch (e: RocketChatException) {
            listener?.onFail(e.code, e.message)
        }
    }
}

fun <T> setData(strategy: CancelStrategy, function: suspend () -> T, listener: SetDataResponseListener<T>?) {
    launchUI(strategy) {
        try {
            listener?.onSuccess(function())
        } catch (e: RocketChatException) {
            listener?.onFail(e.code, e.message)
        }
    }
}
