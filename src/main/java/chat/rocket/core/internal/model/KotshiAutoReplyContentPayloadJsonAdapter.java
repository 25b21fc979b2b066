/*
 * Converts AutoReplyContentPayload to and from a JSON object with the single key "reply", using
 * Moshi's streaming JsonWriter and JsonReader. toJson writes the reply string under that key.
 * fromJson reads the key, skips any other key, and fails if no non-null reply was found.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link AutoReplyContentPayload}.
 */
public final class KotshiAutoReplyContentPayloadJsonAdapter extends NamedJsonAdapter<AutoReplyContentPayload> {
  /**
   * selectName returns index 0 for "reply" and -1 for any other key, so the switch below can
   * branch on a number instead of comparing strings.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("reply");

  public KotshiAutoReplyContentPayloadJsonAdapter() {
    super("KotshiJsonAdapter(AutoReplyContentPayload)");
  }

  @Override public void toJson(JsonWriter writer, AutoReplyContentPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("reply");
    writer.value(value.getReply());
    writer.endObject();
  }

  @Override public AutoReplyContentPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Stays null unless a non-null "reply" string is read, so a missing key and an explicit JSON
    // null end the same way.
    String reply = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          reply = reader.nextString();
          break;
        default:
          // An unmatched name is not consumed by selectName, so nextName reads it first and
          // skipValue then discards its value, including any nested object.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    // Both {} and {"reply":null} reach this point with reply null, and the method then throws
    // NullPointerException naming "reply" instead of building the payload.
    if (reply == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "reply");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new AutoReplyContentPayload(reply);
  }
}
