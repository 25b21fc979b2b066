/*
 * Converts RTextExtension values to and from JSON objects with the keys action, color, end, scheme
 * and start, using Moshi's streaming reader and writer. toJson writes all five keys each time in a
 * fixed order. fromJson accepts the keys in any order, skips unknown keys and treats every field
 * as optional, so a missing key and an explicit null both leave that field null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRTextExtensionJsonAdapter extends NamedJsonAdapter<RTextExtension> {
  /**
   * Key order here fixes the indices selectName returns: 0 is action, 2 is end and 4 is start,
   * matching the switch cases in fromJson.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("action", "color", "end", "scheme", "start");

  public KotshiRTextExtensionJsonAdapter() {
    super("KotshiJsonAdapter(RTextExtension)");
  }

  @Override public void toJson(JsonWriter writer, RTextExtension value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("action");
    writer.value(value.getAction());
    writer.name("color");
    writer.value(value.getColor());
    writer.name("end");
    writer.value(value.getEnd());
    writer.name("scheme");
    writer.value(value.getScheme());
    writer.name("start");
    writer.value(value.getStart());
    writer.endObject();
  }

  @Override public RTextExtension fromJson(JsonReader reader) throws IOException {
    // A JSON null standing for the whole value yields a null result instead of an object.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    String action = null;
    String color = null;
    // Boxed Integer, so an absent or null offset stays null instead of defaulting to zero.
    Integer end = null;
    String scheme = null;
    Integer start = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            action = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            color = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // nextInt throws when the number has a fraction, e.g. 3.5, or does not fit in an int.
            end = reader.nextInt();
          }
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            scheme = reader.nextString();
          }
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            start = reader.nextInt();
          }
          break;
        // selectName returns -1 for a name not in OPTIONS, so the name is consumed and its value
        // skipped to keep the reader on the next key.
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    return new RTextExtension(
      action,
      color,
      end,
      scheme,
      start
    );
  }
}
