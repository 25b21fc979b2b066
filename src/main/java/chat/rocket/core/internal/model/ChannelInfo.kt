/*
 * Groups a required RTCToken with an optional room, subscription, channel name and two Int ids.
 */
package chat.rocket.core.internal.model

data class ChannelInfo(
    val RTCToken: String,
    val rid: String?,
    val subscriptionId: String?,
    val channelName: String?,
    val toIid: Int?,
    val fromIid: Int?
)
