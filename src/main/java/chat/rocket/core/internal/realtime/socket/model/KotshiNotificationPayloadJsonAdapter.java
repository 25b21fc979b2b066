/*
 * Maps a NotificationPayload to and from a JSON object. The "message" and "sender" fields go
 * through nested adapters that Moshi resolves for NotificationMessage and User, while "_id", "rid"
 * and "type" are plain strings. Reading fills locals from the known keys, skips the rest and
 * requires all five fields, reporting every absent one at once.
 */
package chat.rocket.core.internal.realtime.socket.model;

import chat.rocket.common.model.User;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiNotificationPayloadJsonAdapter extends NamedJsonAdapter<NotificationPayload> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("_id", "message", "rid", "sender", "type");
  /**
   * Resolved once from the Moshi instance in the constructor and reused for every nested read and
   * write.
   */
  private final JsonAdapter<NotificationMessage> messageAdapter;
  private final JsonAdapter<User> userAdapter;

  public KotshiNotificationPayloadJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(NotificationPayload)");
    this.messageAdapter = moshi.adapter(NotificationMessage.class);
    this.userAdapter = moshi.adapter(User.class);
  }

  @Override
  public void toJson(JsonWriter writer, NotificationPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("_id");
    writer.value(value.get_id());
    writer.name("message");
    messageAdapter.toJson(writer, value.getMessage());
    writer.name("rid");
    writer.value(value.getRid());
    writer.name("sender");
    userAdapter.toJson(writer, value.getSender());
    writer.name("type");
    writer.value(value.getType());
    writer.endObject();
  }

  @Override
  public NotificationPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String _id_value = null;
    NotificationMessage message_value = null;
    String rid_value = null;
    User sender_value = null;
    String type_value = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _id_value = reader.nextString();
          }
          continue;

        case 1:
          // There is no null check here, so a JSON null is handled by the nested adapter. If it
          // yields null, the required-field check below reports "message".
          message_value = messageAdapter.fromJson(reader);
          continue;

        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            rid_value = reader.nextString();
          }
          continue;

        case 3:
          // As with message, a null or absent sender lands in the error list below rather than
          // failing here.
          sender_value = userAdapter.fromJson(reader);
          continue;

        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            type_value = reader.nextString();
          }
          continue;

        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();

    // Each missing field is appended rather than thrown at once, so {"_id":"x"} fails naming
    // message, rid, sender and type in a single exception.
    StringBuilder error = null;
    if (_id_value == null) {
      error = KotshiUtils.appendNullableError(error, "_id");
    }
    if (message_value == null) {
      error = KotshiUtils.appendNullableError(error, "message");
    }
    if (rid_value == null) {
      error = KotshiUtils.appendNullableError(error, "rid");
    }
    if (sender_value == null) {
      error = KotshiUtils.appendNullableError(error, "sender");
    }
    if (type_value == null) {
      error = KotshiUtils.appendNullableError(error, "type");
    }

    if (error != null) {
      throw new NullPointerException(error.toString());
    }

    return new NotificationPayload(_id_value, message_value, rid_value, sender_value, type_value);
  }
}
