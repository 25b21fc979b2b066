/*
 * Notification data linking a message to its room id and sending user, with its type kept as a
 * plain string.
 */
package chat.rocket.core.internal.realtime.socket.model

import chat.rocket.common.model.User

/**
 * The suppression permits the underscore in _id, which Moshi matches to the "_id" key.
 */
@Suppress("PropertyName")
data class NotificationPayload(val _id: String,
                               val message: NotificationMessage,
                               val rid: String,
                               val sender: User,
                               val type: String)
