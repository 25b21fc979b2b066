/*
 * Returns the URL string injected at construction, unchanged on every call.
 */
package com.lanvitor.android.sdk.chat.server

import javax.inject.Inject

class GetServerInteractor @Inject constructor(
    private val url:String
) {
    fun get():String {
        return url
    }
}
