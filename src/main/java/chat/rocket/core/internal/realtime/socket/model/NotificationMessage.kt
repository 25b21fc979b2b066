/*
 * Carries the text of a notification in its single msg string.
 */
package chat.rocket.core.internal.realtime.socket.model

data class NotificationMessage(val msg: String)
