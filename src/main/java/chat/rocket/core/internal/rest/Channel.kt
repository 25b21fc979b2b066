/*
 * Calls room and auto-reply REST endpoints as extension functions on RocketChatClient, each
 * running inside withContext(Dispatchers.IO). Each POST call turns a payload object into JSON with
 * the client's moshi, posts it to a URL built from restUrl, and sends it through
 * requestBuilderForAuthenticatedMethods, which takes the client as an argument. handleRestCall
 * reads every response using a runtime Type. Calls that return data unwrap it with result(), while
 * the BaseResult calls return only its success flag. createGroup and the three auto-reply calls
 * build their URLs with requestUrlV2, and the other calls use requestUrl.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.RestResultExt
import chat.rocket.core.internal.model.AutoReplyContentPayload
import chat.rocket.core.internal.model.CreateDirectMessagePayload
import chat.rocket.core.internal.model.CreateGroupPayload
import chat.rocket.core.internal.model.CreateNewChannelPayload
import chat.rocket.core.internal.model.SwitchAutoReplyPayload
import chat.rocket.core.model.AutoReply
import chat.rocket.core.model.DirectMessage
import chat.rocket.core.model.Room

import com.squareup.moshi.Types

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.RequestBody

/**
 * The endpoint name comes from roomType through getRestApiMethodNameByRoomType("create"), so one
 * function covers every room type. usersList may be null, and readOnly defaults to false but can
 * also be passed as null.
 */
suspend fun RocketChatClient.createChannel(
    roomType: RoomType,
    name: String,
    usersList: List<String>?,
    readOnly: Boolean? = false) = withContext(Dispatchers.IO) {
    val payload = CreateNewChannelPayload(name, usersList, readOnly)
    val adapter = moshi.adapter(CreateNewChannelPayload::class.java)
    val body = RequestBody.create(MEDIA_TYPE_JSON, adapter.toJson(payload))
    val url = requestUrl(restUrl, roomType.getRestApiMethodNameByRoomType("create"))
            .build()
    val request = requestBuilderForAuthenticatedMethods(this@createChannel, url)
            .post(body)
            .build()
    // Generic type arguments are erased at runtime, so Types.newParameterizedType builds
    // RestResult<Room> explicitly for moshi to decode the wrapped Room.
    val type = Types.newParameterizedType(
            RestResult::class.java,
            Room::class.java
    )
    val result = handleRestCall<RestResult<Room>, Room>(request, type)
    return@withContext result.result()
}

/**
 * Posts the imcode to im.createWithImcode and returns the DirectMessage unwrapped from the
 * RestResult envelope.
 */
suspend fun RocketChatClient.createDirectMessage(imcode: String): DirectMessage = withContext(Dispatchers.IO) {
    val payload = CreateDirectMessagePayload(imcode)
    val adapter = moshi.adapter(CreateDirectMessagePayload::class.java)
    val body = RequestBody.create(MEDIA_TYPE_JSON, adapter.toJson(payload))
    val url = requestUrl(restUrl, "im.createWithImcode").build()
    val request = requestBuilderForAuthenticatedMethods(this@createDirectMessage, url)
            .post(body)
            .build()
    val type = Types.newParameterizedType(
            RestResult::class.java,
            DirectMessage::class.java
    )

    val result = handleRestCall<RestResult<DirectMessage>, DirectMessage>(request, type)
    return@withContext result.result()
}

/**
 * Reuses CreateDirectMessagePayload with the same imcode but targets support.createWithShop and
 * decodes a Room instead of a DirectMessage.
 */
suspend fun RocketChatClient.createChatWithShop(imcode: String): Room = withContext(Dispatchers.IO) {
    val payload = CreateDirectMessagePayload(imcode)
    val adapter = moshi.adapter(CreateDirectMessagePayload::class.java)
    val body = RequestBody.create(MEDIA_TYPE_JSON, adapter.toJson(payload))
    val url = requestUrl(restUrl, "support.createWithShop").build()
    val request = requestBuilderForAuthenticatedMethods(this@createChatWithShop, url)
            .post(body)
            .build()
    val type = Types.newParameterizedType(
            RestResult::class.java,
            Room::class.java
    )

    val result = handleRestCall<RestResult<Room>, Room>(request, type)
    return@withContext result.result()
}

suspend fun RocketChatClient.createGroup(iids: List<String>, appName: String) = withContext(Dispatchers.IO) {
    // The payload constructor takes appName first and then iids, the reverse of this function's
    // parameter order.
    val payload = CreateGroupPayload(appName, iids)
    val adapter = moshi.adapter(CreateGroupPayload::class.java)
    val body = RequestBody.create(MEDIA_TYPE_JSON, adapter.toJson(payload))
    val url = requestUrlV2(restUrl, "group.create").build()
    val request = requestBuilderForAuthenticatedMethods(this@createGroup, url)
        .post(body)
        .build()
    // This endpoint is decoded through RestResultExt instead of RestResult, and result() is read
    // from that wrapper.
    val type = Types.newParameterizedType(
        RestResultExt::class.java,
        Room::class.java
    )
    val result = handleRestCall<RestResultExt<Room>, Room>(request, type)
    return@withContext result.result()
}

/**
 * autoPlay travels in SwitchAutoReplyPayload, and the caller gets back only the BaseResult success
 * flag, not any stored state.
 */
suspend fun RocketChatClient.switchAutoReply(autoPlay: Boolean) = withContext(Dispatchers.IO) {
    val payload = SwitchAutoReplyPayload(autoPlay)
    val adapter = moshi.adapter(SwitchAutoReplyPayload::class.java)
    val body = RequestBody.create(MEDIA_TYPE_JSON, adapter.toJson(payload))
    val url = requestUrlV2(restUrl, "support.switchAutoReply").build()
    val request = requestBuilderForAuthenticatedMethods(this@switchAutoReply, url)
        .post(body)
        .build()
    // BaseResult has no type parameter, so its plain Class serves as the Type without
    // newParameterizedType.
    val type = BaseResult::class.java
    val result = handleRestCall<BaseResult, Boolean>(request, type)
    return@withContext result.success
}

/**
 * This is the only GET call here, so no body is built; the AutoReply is unwrapped from a
 * RestResult envelope.
 */
suspend fun RocketChatClient.getReply(): AutoReply = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "support.getReply").build()
    val request = requestBuilderForAuthenticatedMethods(this@getReply, url)
        .get()
        .build()
    val type = Types.newParameterizedType(
        RestResult::class.java,
        AutoReply::class.java
    )
    val result = handleRestCall<RestResult<AutoReply>, AutoReply>(request, type)
    return@withContext result.result()
}

/**
 * Follows the same flow as switchAutoReply, with the content string wrapped in
 * AutoReplyContentPayload, and returns the response's success flag.
 */
suspend fun RocketChatClient.setReplyContent(content: String) = withContext(Dispatchers.IO) {
    val payload = AutoReplyContentPayload(content)
    val adapter = moshi.adapter(AutoReplyContentPayload::class.java)
    val body = RequestBody.create(MEDIA_TYPE_JSON, adapter.toJson(payload))
    val url = requestUrlV2(restUrl, "support.setReplyContent").build()
    val request = requestBuilderForAuthenticatedMethods(this@setReplyContent, url)
        .post(body)
        .build()
    val type = BaseResult::class.java
    val result = handleRestCall<BaseResult, Boolean>(request, type)
    return@withContext result.success
}
