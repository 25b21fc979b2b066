// Stand-in for the chat SDK (chat.rocket.core.internal.model): request bodies of calls the app never makes, named by the app's
// adapter factory (unnamed.ChatModelJsonAdapterFactory); empty models and their adapters.
package chat.rocket.core.internal.model

import chat.rocket.core.internal.EmptyJsonAdapter
import com.squareup.moshi.Moshi

class CasData
class CasLoginPayload
class ChatRoomAnnouncementPayload
class ChatRoomDescriptionPayload
class ChatRoomFavoritePayload
class ChatRoomJoinCodePayload
class ChatRoomNamePayload
class ChatRoomReadOnlyPayload
class ChatRoomTopicPayload
class ChatRoomTypePayload
class CommandPayload
class ConfigurationsPayload
class ForgotPasswordPayload
class LdapLoginPayload
class OauthData
class OauthLoginPayload
class OwnBasicInformationPayload
class OwnBasicInformationPayloadData
class PostMessagePayload
class PushRegistrationPayload
class PushUnregistrationPayload
class ReactionPayload
class ServerInfoResponse
class SignUpPayload
class UserPayload
class UserPayloadData
class UsernameLoginPayload

class KotshiCasDataJsonAdapter : EmptyJsonAdapter<CasData>(::CasData)
/**
 * The moshi argument is ignored here, while a Kotshi-generated adapter takes its fields' adapters
 * from it.
 */
class KotshiCasLoginPayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<CasLoginPayload>(::CasLoginPayload)
class KotshiChatRoomAnnouncementPayloadJsonAdapter : EmptyJsonAdapter<ChatRoomAnnouncementPayload>(::ChatRoomAnnouncementPayload)
class KotshiChatRoomDescriptionPayloadJsonAdapter : EmptyJsonAdapter<ChatRoomDescriptionPayload>(::ChatRoomDescriptionPayload)
class KotshiChatRoomFavoritePayloadJsonAdapter : EmptyJsonAdapter<ChatRoomFavoritePayload>(::ChatRoomFavoritePayload)
class KotshiChatRoomJoinCodePayloadJsonAdapter : EmptyJsonAdapter<ChatRoomJoinCodePayload>(::ChatRoomJoinCodePayload)
class KotshiChatRoomNamePayloadJsonAdapter : EmptyJsonAdapter<ChatRoomNamePayload>(::ChatRoomNamePayload)
class KotshiChatRoomReadOnlyPayloadJsonAdapter : EmptyJsonAdapter<ChatRoomReadOnlyPayload>(::ChatRoomReadOnlyPayload)
class KotshiChatRoomTopicPayloadJsonAdapter : EmptyJsonAdapter<ChatRoomTopicPayload>(::ChatRoomTopicPayload)
class KotshiChatRoomTypePayloadJsonAdapter : EmptyJsonAdapter<ChatRoomTypePayload>(::ChatRoomTypePayload)
class KotshiCommandPayloadJsonAdapter : EmptyJsonAdapter<CommandPayload>(::CommandPayload)
class KotshiConfigurationsPayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<ConfigurationsPayload>(::ConfigurationsPayload)
class KotshiForgotPasswordPayloadJsonAdapter : EmptyJsonAdapter<ForgotPasswordPayload>(::ForgotPasswordPayload)
class KotshiLdapLoginPayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<LdapLoginPayload>(::LdapLoginPayload)
class KotshiOauthDataJsonAdapter : EmptyJsonAdapter<OauthData>(::OauthData)
class KotshiOauthLoginPayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<OauthLoginPayload>(::OauthLoginPayload)
class KotshiOwnBasicInformationPayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<OwnBasicInformationPayload>(::OwnBasicInformationPayload)
class KotshiOwnBasicInformationPayloadDataJsonAdapter : EmptyJsonAdapter<OwnBasicInformationPayloadData>(::OwnBasicInformationPayloadData)
class KotshiPostMessagePayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<PostMessagePayload>(::PostMessagePayload)
class KotshiPushRegistrationPayloadJsonAdapter : EmptyJsonAdapter<PushRegistrationPayload>(::PushRegistrationPayload)
class KotshiPushUnregistrationPayloadJsonAdapter : EmptyJsonAdapter<PushUnregistrationPayload>(::PushUnregistrationPayload)
class KotshiReactionPayloadJsonAdapter : EmptyJsonAdapter<ReactionPayload>(::ReactionPayload)
class KotshiServerInfoResponseJsonAdapter : EmptyJsonAdapter<ServerInfoResponse>(::ServerInfoResponse)
class KotshiSignUpPayloadJsonAdapter : EmptyJsonAdapter<SignUpPayload>(::SignUpPayload)
class KotshiUserPayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : EmptyJsonAdapter<UserPayload>(::UserPayload)
class KotshiUserPayloadDataJsonAdapter : EmptyJsonAdapter<UserPayloadData>(::UserPayloadData)
class KotshiUsernameLoginPayloadJsonAdapter : EmptyJsonAdapter<UsernameLoginPayload>(::UsernameLoginPayload)
