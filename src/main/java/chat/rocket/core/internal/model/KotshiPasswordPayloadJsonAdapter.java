/*
 * Converts PasswordPayload to and from a JSON object with the single key "password". Unlike the
 * other payload adapters, fromJson has no required-field check, so a missing or null password
 * reaches the constructor as null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link PasswordPayload}.
 */
public final class KotshiPasswordPayloadJsonAdapter extends NamedJsonAdapter<PasswordPayload> {
  /**
   * "password" is index 0; selectName returns -1 for any other key.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("password");

  public KotshiPasswordPayloadJsonAdapter() {
    super("KotshiJsonAdapter(PasswordPayload)");
  }

  @Override public void toJson(JsonWriter writer, PasswordPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("password");
    writer.value(value.getPassword());
    writer.endObject();
  }

  @Override public PasswordPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Stays null if the key is absent or JSON null, because the null branch consumes the token
    // without assigning.
    String password = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          password = reader.nextString();
          break;
        default:
          // An unmatched name is not consumed by selectName, so it is read here before its value
          // is skipped.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // For example, {} produces a PasswordPayload built with null, since nothing above rejects the
    // missing key.
    return new PasswordPayload(password);
  }
}
