/*
 * Static factories that build outgoing chat Message objects, mostly by handing their arguments
 * straight to MessageHelper. Location messages first wrap title, address, coordinates and path in
 * a Location. Extension messages wrap the client id, content and an arbitrary object in a
 * CustomMessage, serialize it to a JSON string with the shared Gson instance, and pass that string
 * on, optionally tagged with the Looker extension type.
 */
package com.lanvitor.android.sdk.chat.ui.message;

import chat.rocket.core.internal.model.Location;
import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.helper.MessageHelper;
import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum;
import com.lanvitor.android.sdk.chat.ui.utils.GsonUtils;

public final class UiMessageBuilder {
   public static Message createTextMessage(String roomId, String text) {
      return MessageHelper.createTxtSendMessage(roomId, text);
   }

   public static Message createAudioMessage(String tid, String path, long duration) {
      return MessageHelper.createAudioSendMessage(tid, path, duration);
   }

   public static Message createImageMessage(String tid, String path) {
      return MessageHelper.createImageSendMessage(tid, path);
   }

   public static Message createLocationMessage(String tid, String title, String address, double lat, double lng, String path) {
      Location location = new Location(title, address, lat, lng, path);
      return MessageHelper.createLocationSendMessage(tid, location);
   }

   public static Message createExtensionMessage(String tid, String idClient, String content, Object json) {
      return createExtensionMessage(tid, idClient, content, json, false);
   }

   public static Message createExtensionMessage(String tid, String idClient, String content, Object json, boolean isLooker) {
      // With isLooker true, the three-argument helper overload is used with
      // MsgExtTypeEnum.Looker's value; otherwise the two-argument overload gets only the JSON
      // payload.
      return isLooker ? MessageHelper.createExtensionMessage(tid, createSingleExtensionMessage(idClient, content, json), MsgExtTypeEnum.Looker.getValue())
                      : MessageHelper.createExtensionMessage(tid, createSingleExtensionMessage(idClient, content, json));
   }

   public static Message createFAQMessage(String tid, String idClient, String content) {
      return MessageHelper.createFAQMessage(tid, idClient, content);
   }

   /**
    * The json object is nested inside the CustomMessage, so Gson serializes it as part of the
    * resulting string.
    */
   private static String createSingleExtensionMessage(String idClient, String content, Object json) {
      CustomMessage customMessage = new CustomMessage(content, idClient, json);
      return GsonUtils.getGson().toJson(customMessage);
   }
}
