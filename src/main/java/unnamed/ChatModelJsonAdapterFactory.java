/*
 * Maps model types to their generated JSON adapters so a Moshi instance can serialize and parse
 * them. Moshi calls create with a requested type and its qualifier annotations. The method turns
 * down any annotated request. It then checks three generic wrapper types by their raw class and
 * builds an adapter from the type arguments; otherwise it compares the type against a fixed list
 * of model classes, one branch each. The first match returns a freshly built adapter, some of
 * which are handed the requesting Moshi instance, and an unmatched type yields null. The class
 * declares no fields, so create relies on no stored state and calls can come in any order.
 */
package unnamed;

import chat.rocket.android.authentication.domain.model.KotshiTokenModelJsonAdapter;
import chat.rocket.android.authentication.domain.model.TokenModel;
import chat.rocket.android.server.domain.model.Account;
import chat.rocket.android.server.domain.model.KotshiAccountJsonAdapter;
import chat.rocket.android.util.AppJsonAdapterFactory;
import chat.rocket.common.internal.AuthenticationErrorMessage;
import chat.rocket.common.internal.ErrorMessage;
import chat.rocket.common.internal.KotshiAuthenticationErrorMessageJsonAdapter;
import chat.rocket.common.internal.KotshiErrorMessageJsonAdapter;
import chat.rocket.common.model.BaseResult;
import chat.rocket.common.model.FAQ;
import chat.rocket.common.model.KotshiBaseResultJsonAdapter;
import chat.rocket.common.model.KotshiFAQJsonAdapter;
import chat.rocket.common.model.KotshiMessageReadStatusJsonAdapter;
import chat.rocket.common.model.KotshiRelationJsonAdapter;
import chat.rocket.common.model.KotshiSettingsOauthJsonAdapter;
import chat.rocket.common.model.KotshiSimpleRoomJsonAdapter;
import chat.rocket.common.model.KotshiSimpleUserJsonAdapter;
import chat.rocket.common.model.KotshiTokenJsonAdapter;
import chat.rocket.common.model.KotshiUserJsonAdapter;
import chat.rocket.common.model.MessageReadStatus;
import chat.rocket.common.model.Relation;
import chat.rocket.common.model.SettingsOauth;
import chat.rocket.common.model.SimpleRoom;
import chat.rocket.common.model.SimpleUser;
import chat.rocket.common.model.Token;
import chat.rocket.common.model.User;
import chat.rocket.core.internal.model.AutoReplyContentPayload;
import chat.rocket.core.internal.model.CasData;
import chat.rocket.core.internal.model.CasLoginPayload;
import chat.rocket.core.internal.model.ChannelInfo;
import chat.rocket.core.internal.model.ChatRoomAnnouncementPayload;
import chat.rocket.core.internal.model.ChatRoomDescriptionPayload;
import chat.rocket.core.internal.model.ChatRoomFavoritePayload;
import chat.rocket.core.internal.model.ChatRoomJoinCodePayload;
import chat.rocket.core.internal.model.ChatRoomMessageReadPayload;
import chat.rocket.core.internal.model.ChatRoomNamePayload;
import chat.rocket.core.internal.model.ChatRoomPayload;
import chat.rocket.core.internal.model.ChatRoomReadOnlyPayload;
import chat.rocket.core.internal.model.ChatRoomTopicPayload;
import chat.rocket.core.internal.model.ChatRoomTypePayload;
import chat.rocket.core.internal.model.ChatRoomUnreadPayload;
import chat.rocket.core.internal.model.CommandPayload;
import chat.rocket.core.internal.model.ConfigurationsPayload;
import chat.rocket.core.internal.model.CreateDirectMessagePayload;
import chat.rocket.core.internal.model.CreateGroupPayload;
import chat.rocket.core.internal.model.CreateNewChannelPayload;
import chat.rocket.core.internal.model.DeletePayload;
import chat.rocket.core.internal.model.EmailLoginPayload;
import chat.rocket.core.internal.model.ForgotPasswordPayload;
import chat.rocket.core.internal.model.KotshiAutoReplyContentPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCasDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiCasLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChannelInfoJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomAnnouncementPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomDescriptionPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomFavoritePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomJoinCodePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomMessageReadPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomNamePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomReadOnlyPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomTopicPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomTypePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomUnreadPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCommandPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiConfigurationsPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCreateDirectMessagePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCreateGroupPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCreateNewChannelPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiDeletePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiEmailLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiForgotPasswordPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiLdapLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiLocationJsonAdapter;
import chat.rocket.core.internal.model.KotshiOauthDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiOauthLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiOwnBasicInformationPayloadDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiOwnBasicInformationPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPasswordPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPostMessagePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPushRegistrationPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPushStatusJsonAdapter;
import chat.rocket.core.internal.model.KotshiPushUnregistrationPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiRTextExtensionJsonAdapter;
import chat.rocket.core.internal.model.KotshiReactionPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiRelationMarkPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiRichTextJsonAdapter;
import chat.rocket.core.internal.model.KotshiSamlLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiSendMessageBodyJsonAdapter;
import chat.rocket.core.internal.model.KotshiServerInfoResponseJsonAdapter;
import chat.rocket.core.internal.model.KotshiServerTimeJsonAdapter;
import chat.rocket.core.internal.model.KotshiSignUpPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiSsoLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiSubscriptionJsonAdapter;
import chat.rocket.core.internal.model.KotshiSwitchAutoReplyPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiTypedResponseJsonAdapter;
import chat.rocket.core.internal.model.KotshiUserPayloadDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiUserPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiUserRTCStatusJsonAdapter;
import chat.rocket.core.internal.model.KotshiUsernameLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.LdapLoginPayload;
import chat.rocket.core.internal.model.Location;
import chat.rocket.core.internal.model.OauthData;
import chat.rocket.core.internal.model.OauthLoginPayload;
import chat.rocket.core.internal.model.OwnBasicInformationPayload;
import chat.rocket.core.internal.model.OwnBasicInformationPayloadData;
import chat.rocket.core.internal.model.PasswordPayload;
import chat.rocket.core.internal.model.PostMessagePayload;
import chat.rocket.core.internal.model.PushRegistrationPayload;
import chat.rocket.core.internal.model.PushStatus;
import chat.rocket.core.internal.model.PushUnregistrationPayload;
import chat.rocket.core.internal.model.RTextExtension;
import chat.rocket.core.internal.model.ReactionPayload;
import chat.rocket.core.internal.model.RelationMarkPayload;
import chat.rocket.core.internal.model.RichText;
import chat.rocket.core.internal.model.SamlLoginPayload;
import chat.rocket.core.internal.model.SendMessageBody;
import chat.rocket.core.internal.model.ServerInfoResponse;
import chat.rocket.core.internal.model.ServerTime;
import chat.rocket.core.internal.model.SignUpPayload;
import chat.rocket.core.internal.model.SsoLoginPayload;
import chat.rocket.core.internal.model.Subscription;
import chat.rocket.core.internal.model.SwitchAutoReplyPayload;
import chat.rocket.core.internal.model.TypedResponse;
import chat.rocket.core.internal.model.UserPayload;
import chat.rocket.core.internal.model.UserPayloadData;
import chat.rocket.core.internal.model.UserRTCStatus;
import chat.rocket.core.internal.model.UsernameLoginPayload;
import chat.rocket.core.internal.realtime.socket.message.model.KotshiSocketErrorJsonAdapter;
import chat.rocket.core.internal.realtime.socket.message.model.KotshiSocketMessageJsonAdapter;
import chat.rocket.core.internal.realtime.socket.message.model.SocketError;
import chat.rocket.core.internal.realtime.socket.message.model.SocketMessage;
import chat.rocket.core.internal.realtime.socket.model.KotshiMessageReadJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiNotificationMessageJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiNotificationPayloadJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiSignalingJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiSocketNotificationJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiSocketTokenJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.MessageRead;
import chat.rocket.core.internal.realtime.socket.model.NotificationMessage;
import chat.rocket.core.internal.realtime.socket.model.NotificationPayload;
import chat.rocket.core.internal.realtime.socket.model.Signaling;
import chat.rocket.core.internal.realtime.socket.model.SocketNotification;
import chat.rocket.core.internal.realtime.socket.model.SocketToken;
import chat.rocket.core.model.AutoReply;
import chat.rocket.core.model.ChatRoomRole;
import chat.rocket.core.model.Command;
import chat.rocket.core.model.CustomEmoji;
import chat.rocket.core.model.DeleteResult;
import chat.rocket.core.model.DirectMessage;
import chat.rocket.core.model.Email;
import chat.rocket.core.model.KotshiAutoReplyJsonAdapter;
import chat.rocket.core.model.KotshiChatRoomRoleJsonAdapter;
import chat.rocket.core.model.KotshiCommandJsonAdapter;
import chat.rocket.core.model.KotshiCustomEmojiJsonAdapter;
import chat.rocket.core.model.KotshiDeleteResultJsonAdapter;
import chat.rocket.core.model.KotshiDirectMessageJsonAdapter;
import chat.rocket.core.model.KotshiEmailJsonAdapter;
import chat.rocket.core.model.KotshiLoginResultJsonAdapter;
import chat.rocket.core.model.KotshiMessageJsonAdapter;
import chat.rocket.core.model.KotshiMyselfJsonAdapter;
import chat.rocket.core.model.KotshiPagedResultJsonAdapter;
import chat.rocket.core.model.KotshiPermissionJsonAdapter;
import chat.rocket.core.model.KotshiPushTokenJsonAdapter;
import chat.rocket.core.model.KotshiReadReceiptJsonAdapter;
import chat.rocket.core.model.KotshiRemovedJsonAdapter;
import chat.rocket.core.model.KotshiRoomJsonAdapter;
import chat.rocket.core.model.KotshiSpotlightResultJsonAdapter;
import chat.rocket.core.model.KotshiUserRoleJsonAdapter;
import chat.rocket.core.model.KotshiValueJsonAdapter;
import chat.rocket.core.model.LoginResult;
import chat.rocket.core.model.Message;
import chat.rocket.core.model.Myself;
import chat.rocket.core.model.PagedResult;
import chat.rocket.core.model.Permission;
import chat.rocket.core.model.PushToken;
import chat.rocket.core.model.ReadReceipt;
import chat.rocket.core.model.Removed;
import chat.rocket.core.model.Room;
import chat.rocket.core.model.SpotlightResult;
import chat.rocket.core.model.UserRole;
import chat.rocket.core.model.Value;
import chat.rocket.core.model.attachment.Field;
import chat.rocket.core.model.attachment.GenericAttachment;
import chat.rocket.core.model.attachment.ImageDimensions;
import chat.rocket.core.model.attachment.KotshiFieldJsonAdapter;
import chat.rocket.core.model.attachment.KotshiGenericAttachmentJsonAdapter;
import chat.rocket.core.model.attachment.KotshiImageDimensionsJsonAdapter;
import chat.rocket.core.model.attachment.KotshiUserDataJsonAdapter;
import chat.rocket.core.model.attachment.UserData;
import chat.rocket.core.model.attachment.actions.ButtonAction;
import chat.rocket.core.model.attachment.actions.KotshiButtonActionJsonAdapter;
import chat.rocket.core.model.url.KotshiMetaJsonAdapter;
import chat.rocket.core.model.url.KotshiParsedUrlJsonAdapter;
import chat.rocket.core.model.url.KotshiUrlJsonAdapter;
import chat.rocket.core.model.url.Meta;
import chat.rocket.core.model.url.ParsedUrl;
import chat.rocket.core.model.url.Url;

import com.lanvitor.android.sdk.chat.model.KotshiUserWrapperJsonAdapter;
import com.lanvitor.android.sdk.chat.model.UserWrapper;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Extends AppJsonAdapterFactory and overrides only create, so whatever the superclass adds is
 * kept. The class is final, so a new model type is added as a branch here rather than in a
 * subclass. It declares no fields or constructor, so one instance behaves like any other.
 */
public final class ChatModelJsonAdapterFactory extends AppJsonAdapterFactory {

    /**
     * Resolves an adapter through a chain of checks, and the first hit returns. Example: a request
     * for Message.class with no annotations passes the annotation test, is not a
     * ParameterizedType, fails every class comparison before Message, and returns new
     * KotshiMessageJsonAdapter(moshi). A request for List<Message> is a ParameterizedType with raw
     * type List, which matches none of the three wrappers. No Class equals a ParameterizedType, so
     * that request ends in null and another factory must serve the List.
     */
    @Override public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // Any qualifier annotation on the request makes this factory decline. A value marked with
        // a qualifier is left to whichever factory or adapter handles that qualifier, and the
        // unqualified adapters below are never returned for it. The check comes first so that no
        // branch below has to consider annotations.
        if (!annotations.isEmpty()) return null;
        // Generic wrapper types arrive as ParameterizedType rather than Class, so the plain equals
        // comparisons further down could never match them. This block is the only path that
        // handles TypedResponse, PagedResult and Value with type arguments.
        if (type instanceof ParameterizedType) {
            // The cast gives access to getRawType and getActualTypeArguments, which a plain Type
            // does not offer.
            ParameterizedType parameterizedType = (ParameterizedType) type;
            // Matching on the raw type ignores the arguments, so PagedResult<Message> and
            // PagedResult<Room> reach the same branch and differ only in the array passed on.
            Type rawType = parameterizedType.getRawType();
            if (rawType.equals(TypedResponse.class)) {
                // getActualTypeArguments returns one Type per declared parameter, in declaration
                // order. For TypedResponse<User> that is an array holding User.class, and that
                // array plus moshi are everything the adapter is given for dealing with the
                // argument types.
                return new KotshiTypedResponseJsonAdapter<>(moshi, parameterizedType.getActualTypeArguments());
            }
            // PagedResult is handled the same way: for PagedResult<Message> the array passed is
            // [Message.class]. A bare PagedResult.class request without arguments does not enter
            // this block and is not matched below either, so it returns null.
            if (rawType.equals(PagedResult.class)) {
                return new KotshiPagedResultJsonAdapter<>(moshi, parameterizedType.getActualTypeArguments());
            }
            // Value follows the same pattern. If the raw type is some other generic class, such as
            // List or Map, none of the three tests match and control falls out of the block to the
            // class comparisons, all of which fail for a ParameterizedType.
            if (rawType.equals(Value.class)) {
                return new KotshiValueJsonAdapter<>(moshi, parameterizedType.getActualTypeArguments());
            }
        }
        // From here on, each request is a plain type compared with equals against one model class
        // at a time. For Class objects equality means the very same class, so a subclass, or a
        // class with the same simple name in another package, does not match. The first group
        // covers the realtime socket package, and SocketMessage gets an adapter built with moshi.
        if (type.equals(SocketMessage.class)) {
            return new KotshiSocketMessageJsonAdapter(moshi);
        }
        // SocketError's adapter takes no arguments, unlike SocketMessage's. The constructor form
        // in each branch has to match the constructor its adapter class declares, so a branch
        // copied from a neighbour may need changing for a new type.
        if (type.equals(SocketError.class)) {
            return new KotshiSocketErrorJsonAdapter();
        }
        // Each branch constructs a new adapter object on every call, and this factory keeps none.
        // Whether an adapter is reused across requests depends on the Moshi instance caching what
        // create returns.
        if (type.equals(NotificationPayload.class)) {
            return new KotshiNotificationPayloadJsonAdapter(moshi);
        }
        if (type.equals(Signaling.class)) {
            return new KotshiSignalingJsonAdapter();
        }
        if (type.equals(NotificationMessage.class)) {
            return new KotshiNotificationMessageJsonAdapter();
        }
        if (type.equals(SocketToken.class)) {
            return new KotshiSocketTokenJsonAdapter(moshi);
        }
        if (type.equals(SocketNotification.class)) {
            return new KotshiSocketNotificationJsonAdapter(moshi);
        }
        // The realtime group ends here. Branch order gives no priority among distinct classes: a
        // Class equals only itself, so at most one of these comparisons can succeed for a given
        // request.
        if (type.equals(MessageRead.class)) {
            return new KotshiMessageReadJsonAdapter();
        }
        // The next run of branches covers request payloads and responses from the core internal
        // model package. A type's position in the chain affects only how many comparisons a lookup
        // makes, because the search is linear. A type near the end, such as UserWrapper, is
        // compared against every preceding class first.
        if (type.equals(RelationMarkPayload.class)) {
            return new KotshiRelationMarkPayloadJsonAdapter();
        }
        if (type.equals(ServerTime.class)) {
            return new KotshiServerTimeJsonAdapter();
        }
        if (type.equals(ChannelInfo.class)) {
            return new KotshiChannelInfoJsonAdapter();
        }
        if (type.equals(ChatRoomUnreadPayload.class)) {
            return new KotshiChatRoomUnreadPayloadJsonAdapter();
        }
        // SendMessageBody, like every other branch that passes moshi, receives the same Moshi
        // instance that called create. If its adapter looks up adapters for nested values, they
        // come from the same set of factories, this one included.
        if (type.equals(SendMessageBody.class)) {
            return new KotshiSendMessageBodyJsonAdapter(moshi);
        }
        if (type.equals(CasLoginPayload.class)) {
            return new KotshiCasLoginPayloadJsonAdapter(moshi);
        }
        if (type.equals(DeletePayload.class)) {
            return new KotshiDeletePayloadJsonAdapter();
        }
        if (type.equals(RichText.class)) {
            return new KotshiRichTextJsonAdapter(moshi);
        }
        if (type.equals(ConfigurationsPayload.class)) {
            return new KotshiConfigurationsPayloadJsonAdapter(moshi);
        }
        if (type.equals(ForgotPasswordPayload.class)) {
            return new KotshiForgotPasswordPayloadJsonAdapter();
        }
        if (type.equals(ChatRoomDescriptionPayload.class)) {
            return new KotshiChatRoomDescriptionPayloadJsonAdapter();
        }
        if (type.equals(CasData.class)) {
            return new KotshiCasDataJsonAdapter();
        }
        // UserPayloadData and UserPayload further down are separate classes with separate
        // branches, and matching one does not cover the other. A nested model type needs its own
        // branch even when its enclosing type already has one.
        if (type.equals(UserPayloadData.class)) {
            return new KotshiUserPayloadDataJsonAdapter();
        }
        if (type.equals(ReactionPayload.class)) {
            return new KotshiReactionPayloadJsonAdapter();
        }
        if (type.equals(ServerInfoResponse.class)) {
            return new KotshiServerInfoResponseJsonAdapter();
        }
        if (type.equals(ChatRoomFavoritePayload.class)) {
            return new KotshiChatRoomFavoritePayloadJsonAdapter();
        }
        if (type.equals(SsoLoginPayload.class)) {
            return new KotshiSsoLoginPayloadJsonAdapter();
        }
        if (type.equals(ChatRoomMessageReadPayload.class)) {
            return new KotshiChatRoomMessageReadPayloadJsonAdapter(moshi);
        }
        if (type.equals(ChatRoomPayload.class)) {
            return new KotshiChatRoomPayloadJsonAdapter();
        }
        if (type.equals(ChatRoomJoinCodePayload.class)) {
            return new KotshiChatRoomJoinCodePayloadJsonAdapter();
        }
        if (type.equals(CreateNewChannelPayload.class)) {
            return new KotshiCreateNewChannelPayloadJsonAdapter(moshi);
        }
        if (type.equals(OauthData.class)) {
            return new KotshiOauthDataJsonAdapter();
        }
        if (type.equals(UserRTCStatus.class)) {
            return new KotshiUserRTCStatusJsonAdapter();
        }
        if (type.equals(CommandPayload.class)) {
            return new KotshiCommandPayloadJsonAdapter();
        }
        if (type.equals(PushRegistrationPayload.class)) {
            return new KotshiPushRegistrationPayloadJsonAdapter();
        }
        if (type.equals(ChatRoomNamePayload.class)) {
            return new KotshiChatRoomNamePayloadJsonAdapter();
        }
        if (type.equals(AutoReplyContentPayload.class)) {
            return new KotshiAutoReplyContentPayloadJsonAdapter();
        }
        if (type.equals(ChatRoomReadOnlyPayload.class)) {
            return new KotshiChatRoomReadOnlyPayloadJsonAdapter();
        }
        // UserPayload pairs with the UserPayloadData branch above, and of the two only this one is
        // passed moshi.
        if (type.equals(UserPayload.class)) {
            return new KotshiUserPayloadJsonAdapter(moshi);
        }
        if (type.equals(Location.class)) {
            return new KotshiLocationJsonAdapter();
        }
        if (type.equals(PostMessagePayload.class)) {
            return new KotshiPostMessagePayloadJsonAdapter(moshi);
        }
        if (type.equals(SwitchAutoReplyPayload.class)) {
            return new KotshiSwitchAutoReplyPayloadJsonAdapter();
        }
        if (type.equals(ChatRoomTopicPayload.class)) {
            return new KotshiChatRoomTopicPayloadJsonAdapter();
        }
        if (type.equals(SignUpPayload.class)) {
            return new KotshiSignUpPayloadJsonAdapter();
        }
        if (type.equals(OauthLoginPayload.class)) {
            return new KotshiOauthLoginPayloadJsonAdapter(moshi);
        }
        if (type.equals(PasswordPayload.class)) {
            return new KotshiPasswordPayloadJsonAdapter();
        }
        if (type.equals(CreateGroupPayload.class)) {
            return new KotshiCreateGroupPayloadJsonAdapter(moshi);
        }
        if (type.equals(RTextExtension.class)) {
            return new KotshiRTextExtensionJsonAdapter();
        }
        if (type.equals(EmailLoginPayload.class)) {
            return new KotshiEmailLoginPayloadJsonAdapter();
        }
        if (type.equals(ChatRoomTypePayload.class)) {
            return new KotshiChatRoomTypePayloadJsonAdapter();
        }
        if (type.equals(Subscription.class)) {
            return new KotshiSubscriptionJsonAdapter(moshi);
        }
        if (type.equals(PushUnregistrationPayload.class)) {
            return new KotshiPushUnregistrationPayloadJsonAdapter();
        }
        if (type.equals(PushStatus.class)) {
            return new KotshiPushStatusJsonAdapter();
        }
        if (type.equals(ChatRoomAnnouncementPayload.class)) {
            return new KotshiChatRoomAnnouncementPayloadJsonAdapter();
        }
        if (type.equals(LdapLoginPayload.class)) {
            return new KotshiLdapLoginPayloadJsonAdapter(moshi);
        }
        if (type.equals(CreateDirectMessagePayload.class)) {
            return new KotshiCreateDirectMessagePayloadJsonAdapter();
        }
        if (type.equals(SamlLoginPayload.class)) {
            return new KotshiSamlLoginPayloadJsonAdapter();
        }
        // OwnBasicInformationPayload and OwnBasicInformationPayloadData, two branches below,
        // likewise need one branch each.
        if (type.equals(OwnBasicInformationPayload.class)) {
            return new KotshiOwnBasicInformationPayloadJsonAdapter(moshi);
        }
        if (type.equals(UsernameLoginPayload.class)) {
            return new KotshiUsernameLoginPayloadJsonAdapter();
        }
        if (type.equals(OwnBasicInformationPayloadData.class)) {
            return new KotshiOwnBasicInformationPayloadDataJsonAdapter();
        }
        // Public model types from the core model package start here, including Message, Room and
        // Myself. Together with the attachment and url subpackages they run through the AutoReply
        // branch.
        if (type.equals(Removed.class)) {
            return new KotshiRemovedJsonAdapter();
        }
        if (type.equals(Message.class)) {
            return new KotshiMessageJsonAdapter(moshi);
        }
        if (type.equals(Room.class)) {
            return new KotshiRoomJsonAdapter(moshi);
        }
        if (type.equals(UserRole.class)) {
            return new KotshiUserRoleJsonAdapter(moshi);
        }
        if (type.equals(DirectMessage.class)) {
            return new KotshiDirectMessageJsonAdapter(moshi);
        }
        if (type.equals(Myself.class)) {
            return new KotshiMyselfJsonAdapter(moshi);
        }
        // This Email is chat.rocket.core.model.Email, imported by simple name. The
        // chat.rocket.common.model.Email branch further down is written fully qualified because
        // both classes share that simple name. The two are distinct Class objects and never equal
        // each other.
        if (type.equals(Email.class)) {
            return new KotshiEmailJsonAdapter();
        }
        // ImageDimensions, UserData, ButtonAction, GenericAttachment and Field come from the
        // attachment subpackages, and only GenericAttachment is given moshi.
        if (type.equals(ImageDimensions.class)) {
            return new KotshiImageDimensionsJsonAdapter();
        }
        if (type.equals(UserData.class)) {
            return new KotshiUserDataJsonAdapter();
        }
        if (type.equals(ButtonAction.class)) {
            return new KotshiButtonActionJsonAdapter();
        }
        if (type.equals(GenericAttachment.class)) {
            return new KotshiGenericAttachmentJsonAdapter(moshi);
        }
        if (type.equals(Field.class)) {
            return new KotshiFieldJsonAdapter();
        }
        if (type.equals(Command.class)) {
            return new KotshiCommandJsonAdapter();
        }
        if (type.equals(ReadReceipt.class)) {
            return new KotshiReadReceiptJsonAdapter(moshi);
        }
        // Meta, Url and ParsedUrl come from the url subpackage; Meta and Url get moshi and
        // ParsedUrl does not.
        if (type.equals(Meta.class)) {
            return new KotshiMetaJsonAdapter(moshi);
        }
        if (type.equals(Url.class)) {
            return new KotshiUrlJsonAdapter(moshi);
        }
        if (type.equals(ParsedUrl.class)) {
            return new KotshiParsedUrlJsonAdapter();
        }
        if (type.equals(ChatRoomRole.class)) {
            return new KotshiChatRoomRoleJsonAdapter(moshi);
        }
        if (type.equals(PushToken.class)) {
            return new KotshiPushTokenJsonAdapter(moshi);
        }
        if (type.equals(Permission.class)) {
            return new KotshiPermissionJsonAdapter(moshi);
        }
        if (type.equals(SpotlightResult.class)) {
            return new KotshiSpotlightResultJsonAdapter(moshi);
        }
        if (type.equals(LoginResult.class)) {
            return new KotshiLoginResultJsonAdapter(moshi);
        }
        if (type.equals(DeleteResult.class)) {
            return new KotshiDeleteResultJsonAdapter();
        }
        if (type.equals(CustomEmoji.class)) {
            return new KotshiCustomEmojiJsonAdapter(moshi);
        }
        if (type.equals(AutoReply.class)) {
            return new KotshiAutoReplyJsonAdapter();
        }
        // The two error message types from the common internal package come next, and neither
        // adapter takes moshi.
        if (type.equals(AuthenticationErrorMessage.class)) {
            return new KotshiAuthenticationErrorMessageJsonAdapter();
        }
        if (type.equals(ErrorMessage.class)) {
            return new KotshiErrorMessageJsonAdapter();
        }
        // Fully qualified names tie this branch to the common model Email and its adapter, apart
        // from the core model pair imported above. A request for the core model Email stops at the
        // earlier branch and never reaches this one.
        if (type.equals(chat.rocket.common.model.Email.class)) {
            return new chat.rocket.common.model.KotshiEmailJsonAdapter();
        }
        // From BaseResult through Relation the types come from the common model package; among
        // them only SettingsOauth and User are passed moshi.
        if (type.equals(BaseResult.class)) {
            return new KotshiBaseResultJsonAdapter();
        }
        if (type.equals(SettingsOauth.class)) {
            return new KotshiSettingsOauthJsonAdapter(moshi);
        }
        if (type.equals(User.class)) {
            return new KotshiUserJsonAdapter(moshi);
        }
        if (type.equals(MessageReadStatus.class)) {
            return new KotshiMessageReadStatusJsonAdapter();
        }
        if (type.equals(SimpleUser.class)) {
            return new KotshiSimpleUserJsonAdapter();
        }
        if (type.equals(SimpleRoom.class)) {
            return new KotshiSimpleRoomJsonAdapter();
        }
        if (type.equals(Token.class)) {
            return new KotshiTokenJsonAdapter();
        }
        if (type.equals(FAQ.class)) {
            return new KotshiFAQJsonAdapter();
        }
        if (type.equals(Relation.class)) {
            return new KotshiRelationJsonAdapter();
        }
        // Account, from the server domain package, and TokenModel, from the authentication domain
        // package, are handled by the same factory as the library models. Neither adapter takes
        // arguments.
        if (type.equals(Account.class)) {
            return new KotshiAccountJsonAdapter();
        }
        if (type.equals(TokenModel.class)) {
            return new KotshiTokenModelJsonAdapter();
        }
        // UserWrapper is the only type here from outside the chat.rocket packages, and its adapter
        // receives moshi.
        if (type.equals(UserWrapper.class)) {
            return new KotshiUserWrapperJsonAdapter(moshi);
        }
        // Reached by any type without a branch: other classes, primitives, generic types other
        // than the three wrappers, and the bare wrapper classes. Returning null rather than
        // throwing lets Moshi go on to its other factories. If none of them serves the type, it is
        // Moshi's own lookup that fails, not this method.
        return null;
    }

}
