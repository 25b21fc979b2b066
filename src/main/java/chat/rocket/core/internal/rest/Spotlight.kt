/*
 * Runs a spotlight search for the given query through the authenticated REST API on the IO
 * dispatcher, decoding the body directly as SpotlightResult.
 */
package chat.rocket.core.internal.rest

import chat.rocket.core.RocketChatClient
import chat.rocket.core.model.SpotlightResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RocketChatClient.spotlight(query: String): SpotlightResult = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "spotlight")
        .addQueryParameter("query", query)
        .build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    handleRestCall<SpotlightResult>(request, SpotlightResult::class.java)
}
