/*
 * Holds one token string that Moshi serializes under the hyphenated JSON key "security-token",
 * which a Kotlin property name cannot spell.
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

internal data class SsoLoginPayload(
    @Json(name = "security-token")
    val security_token: String,
)
