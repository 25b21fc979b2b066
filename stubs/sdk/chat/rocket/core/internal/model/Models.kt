// Stand-in for the chat SDK (chat.rocket.core.internal.model): the request and answer bodies of the REST
// calls the app makes, with their JSON adapters where the tree has none.
package chat.rocket.core.internal.model

import chat.rocket.common.internal.JsonMap
import chat.rocket.common.internal.MapJsonAdapter
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.roomTypeOf
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.Serializable
import java.lang.reflect.Type

data class Location(val name: String, val place: String, val latitude: Double?, val longitude: Double?, val mapUrl: String?) :
    Serializable

data class RTextExtension(val action: String?, val color: String?, val end: Int?, val scheme: String?, val start: Int?) :
    Serializable

data class PushStatus(val pushStatus: Boolean)

data class PasswordPayload(val password: String?)

data class UserRTCStatus(val inChannel: Boolean)

data class SwitchAutoReplyPayload(val autoReply: Boolean)

data class CreateNewChannelPayload(val name: String, val members: List<String>?, val readOnly: Boolean?)

/** The user's subscription to a room. */
data class Subscription(val id: String, val roomId: String, val type: RoomType?, val name: String?)

/** The user's standing in a room it marks read: type 1 = removed from it (remark: why). */
data class ReadStatus(val type: Int, val remark: String?)

/** An answer that carries one typed value. */
data class TypedResponse<T>(val result: T?)

class KotshiUserRTCStatusJsonAdapter : MapJsonAdapter<UserRTCStatus>("UserRTCStatus") {
    override fun fromMap(m: JsonMap) = UserRTCStatus(m.bool("inChannel") ?: m.required("inChannel"))
    override fun toMap(value: UserRTCStatus) = mapOf("inChannel" to value.inChannel)
}

class KotshiSwitchAutoReplyPayloadJsonAdapter : MapJsonAdapter<SwitchAutoReplyPayload>("SwitchAutoReplyPayload") {
    override fun fromMap(m: JsonMap) = SwitchAutoReplyPayload(m.bool("autoReply") ?: m.required("autoReply"))
    override fun toMap(value: SwitchAutoReplyPayload) = mapOf("autoReply" to value.autoReply)
}

class KotshiCreateNewChannelPayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) :
    MapJsonAdapter<CreateNewChannelPayload>("CreateNewChannelPayload") {
    override fun fromMap(m: JsonMap) =
        CreateNewChannelPayload(m.string("name") ?: m.required("name"), m.strings("members"), m.bool("readOnly"))
    override fun toMap(value: CreateNewChannelPayload) =
        mapOf("name" to value.name, "members" to value.members, "readOnly" to value.readOnly)
}

class KotshiSubscriptionJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : MapJsonAdapter<Subscription>("Subscription") {
    override fun fromMap(m: JsonMap) = Subscription(
        m.string("_id") ?: m.required("_id"), m.string("rid") ?: m.required("rid"), m.string("t")?.let(::roomTypeOf), m.string("name")
    )
    override fun toMap(value: Subscription) =
        mapOf("_id" to value.id, "rid" to value.roomId, "t" to value.type?.toString(), "name" to value.name)
}

class KotshiTypedResponseJsonAdapter<T : Any>(moshi: Moshi, types: Array<Type>) : MapJsonAdapter<TypedResponse<T>>("TypedResponse") {
    private val resultAdapter: JsonAdapter<T> = moshi.adapter(types[0])
    override fun fromMap(m: JsonMap) = TypedResponse(m.obj("result", resultAdapter))
    override fun toMap(value: TypedResponse<T>) = mapOf("result" to resultAdapter.toJsonValue(value.result))
}

class KotshiReadStatusJsonAdapter : MapJsonAdapter<ReadStatus>("ReadStatus") {
    /**
     * A missing "type" gives 0 in this stub, whereas a Kotshi-generated adapter throws when a
     * non-null property that has no default is absent.
     */
    override fun fromMap(m: JsonMap) = ReadStatus(m.int("type") ?: 0, m.string("remark"))
    override fun toMap(value: ReadStatus) = mapOf("type" to value.type, "remark" to value.remark)
}

class KotshiDeletePayloadJsonAdapter : MapJsonAdapter<DeletePayload>("DeletePayload") {
    override fun fromMap(m: JsonMap) =
        DeletePayload(m.string("roomId") ?: m.required("roomId"), m.string("msgId") ?: m.required("msgId"), m.bool("asUser") ?: false)
    override fun toMap(value: DeletePayload) = mapOf("roomId" to value.roomId, "msgId" to value.msgId, "asUser" to value.asUser)
}

class KotshiEmailLoginPayloadJsonAdapter : MapJsonAdapter<EmailLoginPayload>("EmailLoginPayload") {
    override fun fromMap(m: JsonMap) =
        EmailLoginPayload(m.string("user") ?: m.required("user"), m.string("password") ?: m.required("password"), m.string("code"))
    override fun toMap(value: EmailLoginPayload) = mapOf("user" to value.user, "password" to value.password, "code" to value.code)
}

class KotshiSamlLoginPayloadJsonAdapter : MapJsonAdapter<SamlLoginPayload>("SamlLoginPayload") {
    override fun fromMap(m: JsonMap) =
        SamlLoginPayload(m.bool("saml") ?: true, m.string("credentialToken") ?: m.required("credentialToken"))
    override fun toMap(value: SamlLoginPayload) = mapOf("saml" to value.saml, "credentialToken" to value.credentialToken)
}
