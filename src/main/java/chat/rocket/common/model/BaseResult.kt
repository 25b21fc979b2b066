/*
 * Carries a success flag plus a message and code, either of which may be null.
 */
package chat.rocket.common.model

data class BaseResult(
    val success: Boolean,
    val msg: String?,
    val code: Int?,
)
