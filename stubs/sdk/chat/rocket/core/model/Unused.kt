// Stand-in for the chat SDK (chat.rocket.core.model): models of calls the app never makes, named by the app's adapter
// factory (unnamed.ChatModelJsonAdapterFactory); empty models and their adapters.
package chat.rocket.core.model

import chat.rocket.core.internal.EmptyJsonAdapter
import com.squareup.moshi.Moshi

class ChatRoomRole
class Command
class CustomEmoji
class DeleteResult
/**
 * Empty here, while the SDK's Permission carries its id and the roles that hold it.
 */
class Permission
class PushToken
class ReadReceipt
class Removed
class UserRole

class KotshiChatRoomRoleJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<ChatRoomRole>(::ChatRoomRole)
class KotshiCommandJsonAdapter : EmptyJsonAdapter<Command>(::Command)
class KotshiCustomEmojiJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<CustomEmoji>(::CustomEmoji)
class KotshiDeleteResultJsonAdapter : EmptyJsonAdapter<DeleteResult>(::DeleteResult)
class KotshiPermissionJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<Permission>(::Permission)
class KotshiPushTokenJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<PushToken>(::PushToken)
class KotshiReadReceiptJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<ReadReceipt>(::ReadReceipt)
class KotshiRemovedJsonAdapter : EmptyJsonAdapter<Removed>(::Removed)
class KotshiUserRoleJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<UserRole>(::UserRole)
