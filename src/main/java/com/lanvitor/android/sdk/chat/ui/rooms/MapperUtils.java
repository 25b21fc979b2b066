/*
 * Thin adapters that let Java callers reach Kotlin top-level helpers for room type and user status
 * parsing, format list timestamps, and render emoji into a TextView.
 */
package com.lanvitor.android.sdk.chat.ui.rooms;

import android.content.Context;
import android.text.Spannable;
import android.widget.TextView;

import chat.rocket.android.emoji.EmojiParser;
import chat.rocket.common.model.BaseRoomKt;
import chat.rocket.common.model.BaseUserKt;
import chat.rocket.common.model.RoomType;
import chat.rocket.common.model.UserStatus;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.TimeUtil;

public final class MapperUtils {
   public static RoomType roomTypeOf(String char_) {
      return BaseRoomKt.roomTypeOf(char_);
   }

   public static UserStatus userStatusOf(String status) {
      return BaseUserKt.userStatusOf(status);
   }

   /**
    * A null epoch returns null instead of formatted text, so callers must handle a missing time.
    */
   public static CharSequence localDateTime(Long epoch) {
      if (epoch == null) {
         return null;
      }

      return TimeUtil.getListTimeShowString(epoch);
   }

   public static void emojiText(TextView textView, CharSequence charSequence) {
      Context context = textView.getContext();
      // Emoji parsing uses the TextView's own context, and the result is cast to Spannable before
      // display.
      textView.setText((Spannable) EmojiParser.Companion.parse(context, charSequence, null));
   }
}
