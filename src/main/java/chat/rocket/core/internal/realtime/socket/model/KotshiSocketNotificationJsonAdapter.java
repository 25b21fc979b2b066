/*
 * Reads and writes a SocketNotification as a JSON object with a nested "payload" object plus
 * "text" and "title" strings. The payload is handed to the adapter Moshi resolves for
 * NotificationPayload, so parsing a notification also enforces that type's own required fields.
 * All three top-level fields must be present.
 */
package chat.rocket.core.internal.realtime.socket.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSocketNotificationJsonAdapter extends NamedJsonAdapter<SocketNotification> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("payload", "text", "title");
  /**
   * Fetched once from the Moshi instance given to the constructor and shared by toJson and
   * fromJson.
   */
  private final JsonAdapter<NotificationPayload> payloadAdapter;

  public KotshiSocketNotificationJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SocketNotification)");
    this.payloadAdapter = moshi.adapter(NotificationPayload.class);
  }

  @Override
  public void toJson(JsonWriter writer, SocketNotification value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("payload");
    payloadAdapter.toJson(writer, value.getPayload());
    writer.name("text");
    writer.value(value.getText());
    writer.name("title");
    writer.value(value.getTitle());
    writer.endObject();
  }

  @Override
  public SocketNotification fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    NotificationPayload payload_value = null;
    String text_value = null;
    String title_value = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // The nested adapter consumes the whole payload object, including any unknown keys
          // inside it. An exception thrown in there propagates out of this method before the
          // checks below run.
          payload_value = payloadAdapter.fromJson(reader);
          continue;

        case 1:
          // A null text or title is consumed here and later reported as missing, since only a
          // non-null string is stored.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            text_value = reader.nextString();
          }
          continue;

        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            title_value = reader.nextString();
          }
          continue;

        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();

    // All three checks run before throwing, so an object holding only "payload" fails naming both
    // text and title.
    StringBuilder error = null;
    if (payload_value == null) {
      error = KotshiUtils.appendNullableError(error, "payload");
    }
    if (text_value == null) {
      error = KotshiUtils.appendNullableError(error, "text");
    }
    if (title_value == null) {
      error = KotshiUtils.appendNullableError(error, "title");
    }

    if (error != null) {
      throw new NullPointerException(error.toString());
    }

    return new SocketNotification(payload_value, text_value, title_value);
  }
}
