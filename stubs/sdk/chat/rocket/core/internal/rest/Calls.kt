// Stand-in for the chat SDK (chat.rocket.core.internal.rest): the REST calls of the client that the tree's
// own rest/*.kt files do not hold: login, the user, rooms, messages, read receipts, push status, FAQ and
// customer marks. Each runs on Dispatchers.IO and throws RocketChatException when refused.
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.common.model.FAQ
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.User
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.RestResultExt
import chat.rocket.core.internal.model.ChatRoomMessageReadPayload
import chat.rocket.core.internal.model.PushStatus
import chat.rocket.core.internal.model.ReadStatus
import chat.rocket.core.internal.model.RelationMarkPayload
import chat.rocket.core.internal.model.SendMessageBody
import chat.rocket.core.internal.model.Subscription
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.LoginResult
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageExtType
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.Myself
import chat.rocket.core.model.PagedResult
import chat.rocket.core.model.asString
import chat.rocket.core.model.attachment.Attachment
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import java.lang.reflect.Type

private fun type(raw: Class<*>, vararg args: Type): Type = Types.newParameterizedType(raw, *args)
private fun listType(element: Class<*>): Type = type(List::class.java, element)

private fun RocketChatClient.get(url: HttpUrl.Builder) = requestBuilderForAuthenticatedMethods(url.build()).get().build()
private fun RocketChatClient.post(url: HttpUrl.Builder, body: Any) =
    requestBuilderForAuthenticatedMethods(url.build()).post(createRequestBody(this, body)).build()

private fun <T> RocketChatClient.v1(request: okhttp3.Request, result: Type): T =
    handleRestCall<RestResult<T>>(request, type(RestResult::class.java, result)).result()

private fun <T> RocketChatClient.v2(request: okhttp3.Request, result: Type): T =
    handleRestCall<RestResultExt<T>>(request, type(RestResultExt::class.java, result)).result()

private fun RocketChatClient.done(request: okhttp3.Request): Boolean =
    handleRestCall<BaseResult>(request, BaseResult::class.java).success

/** Logs in with the app's login token; the answer holds the chat token and the user. */
suspend fun RocketChatClient.login(token: String): LoginResult = withContext(Dispatchers.IO) {
    v1<LoginResult>(post(requestUrl(restUrl, "login"), mapOf("token" to token)), LoginResult::class.java)
}

suspend fun RocketChatClient.logout() = withContext(Dispatchers.IO) {
    done(post(requestUrl(restUrl, "logout"), emptyMap<String, Any>()))
}

suspend fun RocketChatClient.me(): Myself = withContext(Dispatchers.IO) {
    v1<Myself>(get(requestUrl(restUrl, "me")), Myself::class.java)
}

suspend fun RocketChatClient.setAvatar(avatarUrl: String) = withContext(Dispatchers.IO) {
    done(post(requestUrl(restUrl, "users.setAvatar"), mapOf("avatarUrl" to avatarUrl)))
}

suspend fun RocketChatClient.users(ids: Set<String>): List<User> = withContext(Dispatchers.IO) {
    v1<List<User>>(get(requestUrl(restUrl, "users.info").addQueryParameter("userIds", ids.joinToString(","))), listType(User::class.java))
}

suspend fun RocketChatClient.getUserProfile(
    shopCode: String?,
    subscriptionId: String? = null,
    userId: String? = null,
    username: String? = null,
    shopId: String? = null
): User = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "users.profile")
    mapOf("shopCode" to shopCode, "subscriptionId" to subscriptionId, "userId" to userId, "username" to username, "shopId" to shopId)
        .forEach { (k, v) -> if (v != null) url.addQueryParameter(k, v) }
    v1<User>(get(url), User::class.java)
}

/** The rooms of the user, each with the user's subscription to it. */
suspend fun RocketChatClient.chatRooms(): List<ChatRoom> = withContext(Dispatchers.IO) {
    v1<List<ChatRoom>>(get(requestUrl(restUrl, "rooms.get")), listType(ChatRoom::class.java))
}

suspend fun RocketChatClient.getRoomInfo(roomId: String): ChatRoom? = withContext(Dispatchers.IO) {
    v1<ChatRoom>(get(requestUrl(restUrl, "rooms.info").addQueryParameter("rid", roomId)), ChatRoom::class.java)
}

/** Hides the room from the user's list until a new message comes. */
suspend fun RocketChatClient.hide(roomId: String, roomType: RoomType) = withContext(Dispatchers.IO) {
    done(post(requestUrl(restUrl, roomType.getRestApiMethodNameByRoomType("hide")), mapOf("roomId" to roomId)))
}

suspend fun RocketChatClient.subscription(roomId: String): Subscription? = withContext(Dispatchers.IO) {
    v1<Subscription>(get(requestUrl(restUrl, "subscriptions.getOne").addQueryParameter("roomId", roomId)), Subscription::class.java)
}

/** Up to count messages of the room, newest first: after oldest and/or before latest (ISO-8601) when given. */
suspend fun RocketChatClient.history(
    roomId: String,
    roomType: RoomType,
    count: Long = 50,
    oldest: String? = null,
    latest: String? = null
): PagedResult<List<Message>> = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, roomType.getRestApiMethodNameByRoomType("history"))
        .addQueryParameter("roomId", roomId).addQueryParameter("count", count.toString())
    oldest?.let { url.addQueryParameter("oldest", it) }
    latest?.let { url.addQueryParameter("latest", it) }
    handleRestCall<PagedResult<List<Message>>>(get(url), type(PagedResult::class.java, listType(Message::class.java)))
}

suspend fun RocketChatClient.getMembers(roomId: String, roomType: RoomType, offset: Long, count: Long): PagedResult<List<User>> =
    withContext(Dispatchers.IO) {
        val url = requestUrl(restUrl, roomType.getRestApiMethodNameByRoomType("members")).addQueryParameter("roomId", roomId)
            .addQueryParameter("offset", offset.toString()).addQueryParameter("count", count.toString())
        handleRestCall<PagedResult<List<User>>>(get(url), type(PagedResult::class.java, listType(User::class.java)))
    }

/** Sends a message under the id the app gave it; the answer is the message as the server stored it. */
suspend fun RocketChatClient.sendMessage(
    messageId: String,
    roomId: String,
    messageType: MessageType?,
    message: String,
    alias: String? = null,
    emoji: String? = null,
    avatar: String? = null,
    attachs: List<Attachment>? = null,
    msgExtension: String? = null,
    extensionType: MessageExtType? = null,
    resend: Boolean = false
): Message = withContext(Dispatchers.IO) {
    val body = SendMessageBody(
        messageId, roomId, message, messageType.asString(), alias, emoji, avatar, msgExtension,
        extensionType?.toString()?.ifEmpty { null }, attachs, resend
    )
    v1<Message>(post(requestUrl(restUrl, "chat.sendMessage"), body), Message::class.java)
}

/** Marks the room read for the user (the unread count goes to 0); isEnter tells entering from leaving. */
suspend fun RocketChatClient.markRoomAsRead(roomId: String, isEnter: Boolean) = withContext(Dispatchers.IO) {
    done(post(requestUrl(restUrl, "subscriptions.read"), mapOf("rid" to roomId, "enter" to isEnter)))
}

/** Marks the room read like markRoomAsRead; the answer tells whether the user is still in the room. */
suspend fun RocketChatClient.markAsRead(roomId: String, isEnter: Boolean): ReadStatus? = withContext(Dispatchers.IO) {
    v1<ReadStatus>(post(requestUrl(restUrl, "subscriptions.read"), mapOf("rid" to roomId, "enter" to isEnter)), ReadStatus::class.java)
}

/** Tells the senders that the user read these messages. */
suspend fun RocketChatClient.markMessageAsRead(messageIds: List<String>) = withContext(Dispatchers.IO) {
    done(post(requestUrl(restUrl, "chat.read"), mapOf("msgIds" to messageIds)))
}

suspend fun RocketChatClient.readMessages(roomId: String, messageIds: List<String>) = withContext(Dispatchers.IO) {
    done(post(requestUrlV2(restUrl, "messages.read"), ChatRoomMessageReadPayload(roomId, messageIds)))
}

/** Ids of the user's messages in the room that others read, from lastTimestamp (ISO-8601) on. */
suspend fun RocketChatClient.getReadMessages(roomId: String, lastTimestamp: String, count: Long): List<String>? =
    withContext(Dispatchers.IO) {
        val url = requestUrlV2(restUrl, "messages.readList").addQueryParameter("roomId", roomId)
            .addQueryParameter("ts", lastTimestamp).addQueryParameter("count", count.toString())
        v2<List<String>>(get(url), listType(String::class.java))
    }

/** Forgets read receipts the app has taken. */
suspend fun RocketChatClient.removeReadMessages(roomId: String, messageIds: List<String>) = withContext(Dispatchers.IO) {
    done(post(requestUrlV2(restUrl, "messages.removeRead"), ChatRoomMessageReadPayload(roomId, messageIds)))
}

suspend fun RocketChatClient.getPushStatus(): PushStatus = withContext(Dispatchers.IO) {
    v2<PushStatus>(get(requestUrlV2(restUrl, "push.status")), PushStatus::class.java)
}

suspend fun RocketChatClient.switchPushStatus(open: Boolean) = withContext(Dispatchers.IO) {
    done(post(requestUrlV2(restUrl, "push.switch"), PushStatus(open)))
}

suspend fun RocketChatClient.getFAQs(): List<FAQ> = withContext(Dispatchers.IO) {
    v2<List<FAQ>>(get(requestUrlV2(restUrl, "support.faqs")), listType(FAQ::class.java))
}

/** Adds, changes or (action "delete") deletes a FAQ; the answer is the FAQ as stored. */
suspend fun RocketChatClient.setFAQ(faq: FAQ): FAQ = withContext(Dispatchers.IO) {
    v2<FAQ>(post(requestUrlV2(restUrl, "support.setFAQ"), faq), FAQ::class.java)
}

/** Sets the phone and the name the user gives a customer. */
suspend fun RocketChatClient.markRelation(userId: String, subscriptionId: String, phone: String, nickname: String) =
    withContext(Dispatchers.IO) {
        done(post(requestUrlV2(restUrl, "relation.mark"), RelationMarkPayload(userId, subscriptionId, phone, nickname)))
    }
