// Stand-in for the chat SDK (chat.rocket.core.model): the JSON adapters of its models, as the app's
// adapter factory (unnamed.ChatModelJsonAdapterFactory) and the stand-in client look them up.
package chat.rocket.core.model

import chat.rocket.common.internal.ISO8601Date
import chat.rocket.common.internal.JsonMap
import chat.rocket.common.internal.MapJsonAdapter
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.SimpleRoom
import chat.rocket.common.model.SimpleUser
import chat.rocket.common.model.User
import chat.rocket.common.model.UserStatus
import chat.rocket.common.model.roomTypeOf
import chat.rocket.core.model.attachment.Attachment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

private fun Moshi.date(): JsonAdapter<Long> = adapter(Long::class.javaObjectType, ISO8601Date::class.java)

class KotshiMessageJsonAdapter(moshi: Moshi) : MapJsonAdapter<Message>("Message") {
    private val user = moshi.adapter(SimpleUser::class.java)
    private val room = moshi.adapter(SimpleRoom::class.java)
    private val attachment = moshi.adapter(Attachment::class.java)
    private val date = moshi.date()

    // In this stub, fromMap always sets urls to null and toMap writes no "urls" key, unlike a
    // Kotshi-generated adapter, which maps every constructor property. A missing "msg",
    // "groupable", "parseUrls" or "pinned" also falls back to "" or false here, where Kotshi
    // throws for an absent non-null property without a default.
    override fun fromMap(m: JsonMap) = Message(
        id = m.string("_id") ?: m.required("_id"),
        roomId = m.string("rid") ?: m.required("rid"),
        message = m.string("msg") ?: "",
        timestamp = m.obj("ts", date) ?: m.required("ts"),
        sender = m.obj("u", user),
        updatedAt = m.obj("_updatedAt", date),
        editedAt = m.obj("editedAt", date),
        editedBy = m.obj("editedBy", user),
        senderAlias = m.string("alias"),
        avatar = m.string("avatar"),
        type = messageTypeOf(m.string("t")),
        groupable = m.bool("groupable") ?: false,
        parseUrls = m.bool("parseUrls") ?: false,
        urls = null,
        mentions = m.list("mentions", user),
        channels = m.list("channels", room),
        attachments = m.list("attachments", attachment),
        pinned = m.bool("pinned") ?: false,
        starred = m.list("starred", user),
        role = m.string("role"),
        extension = m.string("msgExtension"),
        extensionType = messageExtTypeOf(m.string("extensionType")),
        unread = m.bool("unread"),
        messageReadCount = m.int("messageReadCount") ?: 0
    )

    override fun toMap(value: Message) = mapOf(
        "_id" to value.id, "rid" to value.roomId, "msg" to value.message,
        "ts" to date.toJsonValue(value.timestamp), "u" to user.toJsonValue(value.sender),
        "_updatedAt" to date.toJsonValue(value.updatedAt), "editedAt" to date.toJsonValue(value.editedAt),
        "editedBy" to user.toJsonValue(value.editedBy), "alias" to value.senderAlias, "avatar" to value.avatar,
        "t" to value.type.asString(), "groupable" to value.groupable, "parseUrls" to value.parseUrls,
        "mentions" to value.mentions?.map { user.toJsonValue(it) },
        "channels" to value.channels?.map { room.toJsonValue(it) },
        "attachments" to value.attachments?.map { attachment.toJsonValue(it) },
        "pinned" to value.pinned, "starred" to value.starred?.map { user.toJsonValue(it) }, "role" to value.role,
        "msgExtension" to value.extension, "extensionType" to value.extensionType.toString().ifEmpty { null },
        "unread" to value.unread, "messageReadCount" to value.messageReadCount
    )
}

class KotshiEmailJsonAdapter : MapJsonAdapter<Email>("Email") {
    override fun fromMap(m: JsonMap) = Email(m.string("address"), m.bool("verified") ?: false)
    override fun toMap(value: Email) = mapOf("address" to value.address, "verified" to value.verified)
}

class KotshiMyselfJsonAdapter(moshi: Moshi) : MapJsonAdapter<Myself>("Myself") {
    private val status = moshi.adapter(UserStatus::class.java)
    private val email = moshi.adapter(Email::class.java)

    override fun fromMap(m: JsonMap) = Myself(
        m.string("_id") ?: m.required("_id"), m.string("username"), m.string("name"), m.string("avatarOrigin"),
        m.string("type"), m.obj("status", status), m.double("utcOffset")?.toFloat(), m.list("emails", email),
        m.strings("roles"), m.bool("autoReply"), m.string("shopCode")
    )

    override fun toMap(value: Myself) = mapOf(
        "_id" to value.id, "username" to value.username, "name" to value.name, "avatarOrigin" to value.avatarOrigin,
        "type" to value.type, "status" to value.status?.toString(), "utcOffset" to value.utcOffset,
        "emails" to value.emails?.map { email.toJsonValue(it) }, "roles" to value.roles,
        "autoReply" to value.autoReply, "shopCode" to value.shopCode
    )
}

class KotshiRoomJsonAdapter(moshi: Moshi) : MapJsonAdapter<Room>("Room") {
    private val date = moshi.date()
    override fun fromMap(m: JsonMap) = Room(
        m.string("_id") ?: m.required("_id"), roomTypeOf(m.string("t") ?: m.required("t")), m.string("name"),
        m.string("fname"), m.obj("_updatedAt", date)
    )
    override fun toMap(value: Room) = mapOf(
        "_id" to value.id, "t" to value.type.toString(), "name" to value.name, "fname" to value.fullName,
        "_updatedAt" to date.toJsonValue(value.updatedAt)
    )
}

/** The stand-in client reads the user's rooms with this one (the app's factory names none for it). */
class KotshiChatRoomJsonAdapter(moshi: Moshi) : MapJsonAdapter<ChatRoom>("ChatRoom") {
    private val date = moshi.date()
    private val user = moshi.adapter(SimpleUser::class.java)
    private val message = moshi.adapter(Message::class.java)

    override fun fromMap(m: JsonMap) = ChatRoom(
        id = m.string("rid") ?: m.required("rid"), subscriptionId = m.string("_id") ?: m.required("_id"),
        type = roomTypeOf(m.string("t") ?: m.required("t")), name = m.string("name") ?: m.required("name"),
        fullName = m.string("fname"), user = m.obj("u", user), readonly = m.bool("ro"), default = m.bool("default"),
        favorite = m.bool("f"), topic = m.string("topic"), announcement = m.string("announcement"),
        description = m.string("description"), open = m.bool("open") ?: true, alert = m.bool("alert") ?: false,
        unread = m.long("unread") ?: 0, userMentions = m.long("userMentions"), groupMentions = m.long("groupMentions"),
        updatedAt = m.obj("_updatedAt", date), timestamp = m.obj("ts", date), lastSeen = m.obj("ls", date),
        lastMessage = m.obj("lastMessage", message), broadcast = m.bool("broadcast"), muted = m.strings("muted"),
        avatar = m.string("avatar"), accountName = m.string("accountName"), markName = m.string("markName"),
        followId = m.string("followId"), extra = m.string("extra")
    )

    override fun toMap(value: ChatRoom) = mapOf(
        "rid" to value.id, "_id" to value.subscriptionId, "t" to value.type.toString(), "name" to value.name,
        "fname" to value.fullName, "u" to user.toJsonValue(value.user), "ro" to value.readonly, "default" to value.default,
        "f" to value.favorite, "topic" to value.topic, "announcement" to value.announcement,
        "description" to value.description, "open" to value.open, "alert" to value.alert, "unread" to value.unread,
        "userMentions" to value.userMentions, "groupMentions" to value.groupMentions,
        "_updatedAt" to date.toJsonValue(value.updatedAt), "ts" to date.toJsonValue(value.timestamp),
        "ls" to date.toJsonValue(value.lastSeen), "lastMessage" to message.toJsonValue(value.lastMessage),
        "broadcast" to value.broadcast, "muted" to value.muted, "avatar" to value.avatar,
        "accountName" to value.accountName, "markName" to value.markName, "followId" to value.followId, "extra" to value.extra
    )
}

class KotshiSpotlightResultJsonAdapter(moshi: Moshi) : MapJsonAdapter<SpotlightResult>("SpotlightResult") {
    private val user = moshi.adapter(User::class.java)
    private val room = moshi.adapter(Room::class.java)
    override fun fromMap(m: JsonMap) = SpotlightResult(m.list("users", user) ?: emptyList(), m.list("rooms", room) ?: emptyList())
    override fun toMap(value: SpotlightResult) =
        mapOf("users" to value.users.map { user.toJsonValue(it) }, "rooms" to value.rooms.map { room.toJsonValue(it) })
}

class KotshiPagedResultJsonAdapter<T : Any>(moshi: Moshi, types: Array<Type>) : MapJsonAdapter<PagedResult<T>>("PagedResult") {
    private val result: JsonAdapter<T> = moshi.adapter(types[0])
    override fun fromMap(m: JsonMap) =
        PagedResult(m.obj("result", result) ?: m.required("result"), m.long("total") ?: 0, m.long("offset") ?: 0)
    override fun toMap(value: PagedResult<T>) =
        mapOf("result" to result.toJsonValue(value.result), "total" to value.total, "offset" to value.offset)
}

/** A setting's value; nothing of the app reads it. */
class Value<T>(val value: T?)

class KotshiValueJsonAdapter<T : Any>(moshi: Moshi, types: Array<Type>) : MapJsonAdapter<Value<T>>("Value") {
    private val value: JsonAdapter<T> = moshi.adapter(types[0])
    override fun fromMap(m: JsonMap) = Value(m.obj("value", value))
    override fun toMap(value: Value<T>) = mapOf("value" to this.value.toJsonValue(value.value))
}
