package chat.rocket.core.internal.model

/**
 * RelationMark represents a relation mark between users.
 */
data class RelationMarkPayload(
    /**
     * The relation mark id.
     */
    val followId: String,
    /**
     * The subscription(Room) id.
     */
    val subscriptionId: String,
    /**
     * The phone.
     */
    val phone: String,
    /**
     * The relation mark nickName.
     */
    val nickname: String,
)
