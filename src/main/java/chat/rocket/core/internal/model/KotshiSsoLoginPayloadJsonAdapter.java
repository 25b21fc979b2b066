/*
 * Converts SsoLoginPayload to and from a JSON object whose single key is the hyphenated
 * security-token. A hyphen cannot appear in a Java identifier, so the key maps to the field
 * security_token and the getter getSecurity_token. Reading requires a non-null string for that key
 * and skips any other keys.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSsoLoginPayloadJsonAdapter extends NamedJsonAdapter<SsoLoginPayload> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("security-token");

  public KotshiSsoLoginPayloadJsonAdapter() {
    super("KotshiJsonAdapter(SsoLoginPayload)");
  }

  @Override public void toJson(JsonWriter writer, SsoLoginPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("security-token");
    writer.value(value.getSecurity_token());
    writer.endObject();
  }

  @Override public SsoLoginPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    String security_token = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            security_token = reader.nextString();
          }
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullErrorMessage = null;
    if (security_token == null) {
      // The error names the field as security_token, not as the JSON key, so the message spelling
      // differs from the input.
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "security_token");
    }
    if (nullErrorMessage != null) {
      throw new NullPointerException(nullErrorMessage.toString());
    }
    return new SsoLoginPayload(
      security_token
    );
  }
}
