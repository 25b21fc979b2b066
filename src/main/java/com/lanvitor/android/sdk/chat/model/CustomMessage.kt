/*
 * Serializable payload holding an optional display name, a type tag and generic data.
 */
package com.lanvitor.android.sdk.chat.model

import java.io.Serializable

data class CustomMessage<T>(var displayName: String?, var type: String, var customData: T) : Serializable
