/*
 * Converts SendMessageBody to and from a JSON object with identifiers, message text, type, alias,
 * emoji, avatar, extension fields, an attachment list and a retry flag. Some JSON keys differ from
 * the accessor names: _id maps to getId and t to getType. The attachment list goes through a list
 * adapter taken from Moshi at construction, and every other field is handled inline. When reading,
 * only rid is required; any other field may be missing or null and then stays null in the result.
 */
package chat.rocket.core.internal.model;

import chat.rocket.core.model.attachment.Attachment;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSendMessageBodyJsonAdapter extends NamedJsonAdapter<SendMessageBody> {
  /**
   * Case indices follow this order: 0 is _id, 3 is t, 9 is attachments and 10 is retry. Inserting
   * a key here shifts every later index, so the switch must be renumbered.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("_id", "rid", "msg", "t", "alias", "emoji", "avatar", "msgExtension", "extensionType", "attachments", "retry");

  private final JsonAdapter<List<Attachment>> attachmentsAdapter;

  public KotshiSendMessageBodyJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SendMessageBody)");
    // Resolved once from the supplied Moshi, so an adapter for a list of Attachment must be
    // available when this adapter is created.
    this.attachmentsAdapter = moshi.adapter(Types.newParameterizedType(List.class, Attachment.class));
  }

  @Override public void toJson(JsonWriter writer, SendMessageBody value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // All eleven keys are written each time, in this order, including those whose value is null.
    writer.beginObject();
    writer.name("_id");
    writer.value(value.getId());
    writer.name("rid");
    writer.value(value.getRid());
    writer.name("msg");
    writer.value(value.getMsg());
    writer.name("t");
    writer.value(value.getType());
    writer.name("alias");
    writer.value(value.getAlias());
    writer.name("emoji");
    writer.value(value.getEmoji());
    writer.name("avatar");
    writer.value(value.getAvatar());
    writer.name("msgExtension");
    writer.value(value.getMsgExtension());
    writer.name("extensionType");
    writer.value(value.getExtensionType());
    writer.name("attachments");
    // Delegated, so each Attachment is written by the adapter Moshi supplies for it.
    attachmentsAdapter.toJson(writer, value.getAttachments());
    writer.name("retry");
    writer.value(value.getRetry());
    writer.endObject();
  }

  @Override public SendMessageBody fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    String id = null;
    String rid = null;
    String msg = null;
    String type = null;
    String alias = null;
    String emoji = null;
    String avatar = null;
    String msgExtension = null;
    String extensionType = null;
    List<Attachment> attachments = null;
    // Boxed Boolean, so a missing retry stays null instead of becoming false.
    Boolean retry = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            id = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            rid = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            msg = reader.nextString();
          }
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            type = reader.nextString();
          }
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            alias = reader.nextString();
          }
          break;
        case 5:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            emoji = reader.nextString();
          }
          break;
        case 6:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            avatar = reader.nextString();
          }
          break;
        case 7:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            msgExtension = reader.nextString();
          }
          break;
        case 8:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            extensionType = reader.nextString();
          }
          break;
        case 9:
          // The nested adapter reads the token itself, including a JSON null.
          attachments = attachmentsAdapter.fromJson(reader);
          break;
        case 10:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // nextBoolean expects a JSON true or false token; a quoted string such as "true"
            // throws.
            retry = reader.nextBoolean();
          }
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullErrorMessage = null;
    // rid is the only required field. For example, {"msg":"hi"} throws naming rid, while
    // {"rid":"r"} yields a body with every other field null.
    if (rid == null) {
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "rid");
    }
    if (nullErrorMessage != null) {
      throw new NullPointerException(nullErrorMessage.toString());
    }
    return new SendMessageBody(
      id,
      rid,
      msg,
      type,
      alias,
      emoji,
      avatar,
      msgExtension,
      extensionType,
      attachments,
      retry
    );
  }
}
