// Stand-in for the chat SDK (chat.rocket.core.model.url): the link previews of a message; nothing of the app reads them, so
// empty models and their adapters.
package chat.rocket.core.model.url

import chat.rocket.core.internal.EmptyJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Empty here, while the SDK's Url holds the link with its Meta and ParsedUrl.
 */
class Url
class Meta
class ParsedUrl

class KotshiUrlJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<Url>(::Url)
class KotshiMetaJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<Meta>(::Meta)
class KotshiParsedUrlJsonAdapter : EmptyJsonAdapter<ParsedUrl>(::ParsedUrl)
