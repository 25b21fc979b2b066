/*
 * Converts MessageReadStatus to and from a JSON object with a single readAck boolean key; reading
 * ignores every other key and yields a null readAck when the key is missing or null.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiMessageReadStatusJsonAdapter extends NamedJsonAdapter<MessageReadStatus> {

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "readAck");

  public KotshiMessageReadStatusJsonAdapter() {
    super("KotshiJsonAdapter(MessageReadStatus)");
  }

  @Override
  public void toJson(JsonWriter writer, MessageReadStatus value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("readAck");
    // A null readAck goes through JsonWriter.value as a JSON null instead of failing.
    writer.value(value.getReadAck());
    writer.endObject();
  }

  @Override
  public MessageReadStatus fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    Boolean readAck = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextBoolean accepts only a true or false literal; a string such as "true" makes
          // reading fail.
          readAck = reader.nextBoolean();
          break;
        }
        case -1: {
          // Any other key, along with its value, is skipped so that extra server fields do not
          // break reading.
          reader.nextName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    return new MessageReadStatus(readAck);
  }
}
