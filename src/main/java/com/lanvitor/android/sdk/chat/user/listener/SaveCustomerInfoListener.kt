/*
 * Reports that saving customer info succeeded, or gives the error code and an optional message.
 */
package com.lanvitor.android.sdk.chat.user.listener

interface SaveCustomerInfoListener {
    fun onSuccess()
    fun onFail(errorCode: Int, msg: String?)
}
