package chat.rocket.core.internal.model

import com.squareup.moshi.Json

/**
 * RichText is a message text with rich text formatting.
 *
 */

data class RichText(
    val content: String,

    @Json(name = "extension")
    val rTextExt: List<RTextExtension>?,
)
