/*
 * Picks the holder class for a message's row from the message's type. It keeps a registry, shared
 * by the process, of holder classes for custom message types. It returns a class, not an instance,
 * so callers build the holder themselves.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The holder class of each message in the chat: by the message's type, custom messages by the holder
 * registered for their custom type (IMUIClient.registerCustomMessage). Voice and unknown messages show
 * their text ("[语音]"); a voice message plays on a tap (MsgViewHolderBase.onItemClick).
 */
public final class MsgViewHolderFactory {

    private static final Map<String, Class<? extends MsgViewHolderBase>> customHolders = new HashMap<>();

    private MsgViewHolderFactory() {
    }

    public static void register(String type, Class<? extends MsgViewHolderBase> holder) {
        // A later registration for the same type replaces the earlier one.
        customHolders.put(type, holder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        switch (message.getMsgType()) {
            case image:
                return MsgViewHolderPicture.class;
            case location:
                return MsgViewHolderLocation.class;
            case videoCall:
                return MsgViewHolderRTCVideo.class;
            case rtext:
                // a notice of the server (no sender) in the middle, a party's rich text in its bubble
                return message.getSenderId() == null ? MsgViewHolderRichText.class : MsgViewHolderRichTextBody.class;
            case custom:
                CustomMessage custom = message.getCustomMessage();
                // A custom message with no custom part, or of a type nobody registered, falls back
                // to the text holder; e.g. type "card" with no holder registered for it gets
                // MsgViewHolderText.
                Class<? extends MsgViewHolderBase> holder = custom == null ? null : customHolders.get(custom.getType());
                return holder != null ? holder : MsgViewHolderText.class;
            default:
                return MsgViewHolderText.class;
        }
    }
}
