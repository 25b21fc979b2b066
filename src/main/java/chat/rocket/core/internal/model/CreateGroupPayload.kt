/*
 * The @Json annotations name members as the JSON key for membersToInvite and keep imCode's key
 * unchanged.
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

data class CreateGroupPayload(
    @Json(name = "imCode") val imCode: String,
    @Json(name = "members") val membersToInvite: List<String>
)
