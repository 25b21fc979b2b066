package chat.rocket.common.model

/**
 * 关注用户
 */
data class Relation(
    val followId: String,
    val followName: String,
    val nickname: String,
    val phone: String,
    val subscriptionId: String,
    val type: Int,
    val uid: String
)
