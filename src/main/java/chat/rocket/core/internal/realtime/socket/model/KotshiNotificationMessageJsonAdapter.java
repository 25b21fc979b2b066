/*
 * Reads and writes a NotificationMessage as a JSON object holding a single string "msg". Other
 * keys are skipped on read, and a missing or null "msg" ends in a NullPointerException naming that
 * field.
 */
package chat.rocket.core.internal.realtime.socket.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiNotificationMessageJsonAdapter extends NamedJsonAdapter<NotificationMessage> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("msg");

  public KotshiNotificationMessageJsonAdapter() {
    super("KotshiJsonAdapter(NotificationMessage)");
  }

  @Override
  public void toJson(JsonWriter writer, NotificationMessage value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("msg");
    writer.value(value.getMsg());
    writer.endObject();
  }

  @Override
  public NotificationMessage fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String msg_value = null;

    while (reader.hasNext()) {
      // Any key other than "msg" yields -1 here, so its name and whole value are consumed and
      // dropped.
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A null "msg" is consumed but leaves msg_value untouched, so the field counts as
          // missing unless an earlier duplicate key set it.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            msg_value = reader.nextString();
          }
          continue;

        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();

    StringBuilder error = null;
    if (msg_value == null) {
      error = KotshiUtils.appendNullableError(error, "msg");
    }

    if (error != null) {
      throw new NullPointerException(error.toString());
    }

    return new NotificationMessage(msg_value);
  }
}
