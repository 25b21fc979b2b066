/*
 * Orders messages newest first by comparing the second argument's timestamp to the first's.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.core.model.Message

class MessageTimestampDescComparator<T> : Comparator<T> {
    override fun compare(m1: T, m2: T) = (m2 as Message).timestamp.compareTo((m1 as Message).timestamp)
}
