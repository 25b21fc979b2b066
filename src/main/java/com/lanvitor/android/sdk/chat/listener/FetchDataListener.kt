/*
 * Async fetch callback that receives either a result of type T or an error code with an optional
 * message.
 */
package com.lanvitor.android.sdk.chat.listener

interface FetchDataListener<T> {
    fun onFetchSuccess(result: T)
    fun onFetchFail(errorCode: Int, msg: String?)

}
