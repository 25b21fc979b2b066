/*
 * Extension functions on RocketChatClient call the server's real-time call endpoints: sending a
 * signaling message, fetching a token, initialising a call and checking whether a user is in a
 * channel. Each one switches to the IO dispatcher, builds a v2 REST URL, wraps it in an
 * authenticated request and parses the reply with handleRestCall. Generic replies are described to
 * Moshi through parameterized types.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.ChannelInfo
import chat.rocket.core.internal.model.CreateDirectMessagePayload
import chat.rocket.core.internal.model.UserRTCStatus
import chat.rocket.core.internal.realtime.socket.model.Signaling
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RocketChatClient.sendSignaling(
    roomId: String,
    channelName: String,
    type: Int,
    callingType: Int,
    duration: Long?,
    fromIid: Int,
    toIid: Int,
    deviceId: String?,
    extra: String?
): Boolean = withContext(Dispatchers.IO) {
    // Signaling is built from positional arguments, so callingType is passed before type.
    // Reordering either one changes which value the server receives.
    val body = createRequestBody(this@sendSignaling, Signaling(roomId, channelName, callingType, type, fromIid, toIid, extra, duration, deviceId = deviceId))
    val url = requestUrlV2(restUrl, "rtc.signaling").build()
    val request = requestBuilderForAuthenticatedMethods(this@sendSignaling, url)
        .post(body)
        .build()
    // Returns the reply's success flag.
    handleRestCall<BaseResult>(this@sendSignaling, request, BaseResult::class.java).run { success }
}

suspend fun RocketChatClient.getRTCToken(roomId: String): String? = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "rtc.getToken")
        .addQueryParameter("rid", roomId)
        .build()

    val request = requestBuilderForAuthenticatedMethods(this@getRTCToken, url)
        .get()
        .build()
    // RestResult<ChannelInfo> is generic and its type argument is erased at runtime, so Moshi
    // needs the full parameterized type to decode ChannelInfo.
    val resultType = Types.newParameterizedType(RestResult::class.java, ChannelInfo::class.java)
    // Only the token is kept from the channel info, and it may be null.
    handleRestCall<RestResult<ChannelInfo>>(this@getRTCToken, request, resultType).result().RTCToken
}

suspend fun RocketChatClient.initRTC(imCode: String): ChannelInfo = withContext(Dispatchers.IO) {
    // The imCode is sent in a JSON body, not as a query parameter.
    val body = createRequestBody(this@initRTC, CreateDirectMessagePayload(imCode))
    val url = requestUrlV2(restUrl, "rtc.init").build()
    val request = requestBuilderForAuthenticatedMethods(this@initRTC, url)
        .post(body)
        .build()

    val resultType = Types.newParameterizedType(RestResult::class.java, ChannelInfo::class.java)
    handleRestCall<RestResult<ChannelInfo>>(this@initRTC, request, resultType).result()
}

suspend fun RocketChatClient.getUserStatusInRTC(iid: Int, channelName: String): Boolean = withContext(Dispatchers.IO) {
    val builder =
        requestUrlV2(restUrl, "rtc.getUserStatus").apply {
            // The Int iid is sent under the key "uid" as decimal text, so 42 becomes "42".
            addQueryParameter("uid", iid.toString())
            addQueryParameter("channelName", channelName)
        }
    val url = builder.build()
    val request = requestBuilderForAuthenticatedMethods(this@getUserStatusInRTC, url).get().build()
    val resultType = Types.newParameterizedType(RestResult::class.java, UserRTCStatus::class.java)
    handleRestCall<RestResult<UserRTCStatus>>(this@getUserStatusInRTC, request, resultType).result().inChannel
}
