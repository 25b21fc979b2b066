// Stand-in for the chat SDK (chat.rocket.core.internal.rest): how the client builds and runs a REST call:
// v1 methods under /api/v1/, v2 under /api/v2/, the user's token in X-User-Id / X-Auth-Token, JSON in and
// out; a refused call throws RocketChatException with the server's code and message (and tells the
// client's HttpErrorInterceptor).
package chat.rocket.core.internal.rest

import chat.rocket.common.RocketChatException
import chat.rocket.common.internal.ErrorMessage
import chat.rocket.core.RocketChatClient
import com.squareup.moshi.JsonDataException
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.lang.reflect.Type

val MEDIA_TYPE_JSON: MediaType = MediaType.get("application/json; charset=utf-8")

fun requestUrl(baseUrl: String, method: String): HttpUrl.Builder =
    HttpUrl.get(baseUrl).newBuilder().addPathSegments("api/v1").addPathSegment(method)

fun requestUrlV2(baseUrl: String, method: String): HttpUrl.Builder =
    HttpUrl.get(baseUrl).newBuilder().addPathSegments("api/v2").addPathSegment(method)

@JvmName("authenticatedRequest")
fun requestBuilderForAuthenticatedMethods(client: RocketChatClient, url: HttpUrl): Request.Builder =
    client.requestBuilderForAuthenticatedMethods(url)

fun RocketChatClient.requestBuilderForAuthenticatedMethods(url: HttpUrl): Request.Builder {
    val builder = Request.Builder().url(url).header("User-Agent", userAgent)
    tokenRepository.get(restUrl)?.let {
        builder.header("X-User-Id", it.userId).header("X-Auth-Token", it.authToken)
    }
    return builder
}

fun createRequestBody(client: RocketChatClient, body: Any): RequestBody =
    RequestBody.create(MEDIA_TYPE_JSON, client.moshi.adapter<Any>(if (body is Map<*, *>) Map::class.java else body.javaClass).toJson(body))

@JvmName("handleClientRestCall")
fun <T> handleRestCall(client: RocketChatClient, request: Request, type: Type): T = client.handleRestCall<T>(request, type)

fun <T> RocketChatClient.handleRestCall(request: Request, type: Type): T {
    val response = try {
        httpClient.newCall(request).execute()
    } catch (e: IOException) {
        throw RocketChatException(e.message, 0, e)
    }
    response.use {
        val body = it.body()?.string() ?: ""
        if (!it.isSuccessful) {
            val error = try {
                moshi.adapter(ErrorMessage::class.java).fromJson(body)
            } catch (e: Exception) {
                null
            }
            val exception = RocketChatException(error?.msg ?: error?.error ?: it.message(), error?.code ?: it.code())
            httpErrorInterceptor?.onRequestFail(exception)
            throw exception
        }
        return try {
            moshi.adapter<T>(type).fromJson(body)
        } catch (e: JsonDataException) {
            throw RocketChatException("unreadable answer: ${e.message}", it.code(), e)
        } ?: throw RocketChatException("empty answer", it.code())
    }
}
