/*
 * Write callback whose success may carry a nullable result of type T.
 */
package com.lanvitor.android.sdk.chat.listener

interface SetDataResponseListener<T> {
    fun onSuccess(result: T?)
    fun onFail(errorCode: Int, msg: String?)
}
