/*
 * Write callback that reports either success or an error code with an optional message.
 */
package com.lanvitor.android.sdk.chat.listener

interface SetDataListener {
    fun onSuccess()
    fun onFail(errorCode: Int, msg: String?)
}
