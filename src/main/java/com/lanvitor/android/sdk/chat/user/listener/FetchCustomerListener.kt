/*
 * Receives a fetched User profile, or an error code and an optional message.
 */
package com.lanvitor.android.sdk.chat.user.listener

import chat.rocket.common.model.User

interface FetchCustomerListener {
    fun onFetchSuccess(profile: User)
    fun onFetchFail(errorCode: Int, msg: String?)
}
