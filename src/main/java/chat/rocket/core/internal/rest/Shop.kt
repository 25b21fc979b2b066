/*
 * Fetches a shop's location from the authenticated REST API on the IO dispatcher and returns the
 * decoded envelope's result, which may be null.
 */
package chat.rocket.core.internal.rest

import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResultExt
import chat.rocket.core.internal.model.Location
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RocketChatClient.getShopLocation(shopCode: String): Location? {
    return withContext(Dispatchers.IO) {
        val url = requestUrlV2(restUrl, "shop.getLocation")
            .addQueryParameter("shopCode", shopCode)
            .build()
        val request = requestBuilderForAuthenticatedMethods(url).get().build()

        // Moshi needs the full generic type RestResultExt<Location> at runtime, because the Kotlin
        // type argument is erased.
        val type = Types.newParameterizedType(RestResultExt::class.java, Location::class.java)

        (handleRestCall<RestResultExt<Location?>>(request, type)).result()
    }
}
