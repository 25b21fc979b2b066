/*
 * Converts AuthenticationErrorMessage to and from a JSON object with the keys message, status,
 * error, msg and code. toJson writes all five keys in a fixed order. fromJson reads keys in any
 * order, matches them against the shared OPTIONS table and fills nullable locals. Missing keys,
 * explicit nulls and unknown keys all leave a field null and never cause a failure, so an empty
 * object {} yields an instance with every field null.
 */
package chat.rocket.common.internal;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiAuthenticationErrorMessageJsonAdapter extends NamedJsonAdapter<AuthenticationErrorMessage> {

  /**
   * Each name's position here is the case number in fromJson's switch (message is 0, code is 4),
   * so reordering or inserting a name means renumbering the cases.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "message",
      "status",
      "error",
      "msg",
      "code");

  public KotshiAuthenticationErrorMessageJsonAdapter() {
    super("KotshiJsonAdapter(AuthenticationErrorMessage)");
  }

  @Override
  public void toJson(JsonWriter writer, AuthenticationErrorMessage value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("message");
    writer.value(value.getMessage());
    writer.name("status");
    writer.value(value.getStatus());
    writer.name("error");
    writer.value(value.getError());
    writer.name("msg");
    writer.value(value.getMsg());
    writer.name("code");
    writer.value(value.getCode());
    writer.endObject();
  }

  @Override
  public AuthenticationErrorMessage fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String message = null;
    String status = null;
    String error = null;
    String msg = null;
    Integer code = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null is consumed and the field keeps its current value; because a later
          // duplicate key overwrites, {"message":"a","message":null} still yields "a".
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          message = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          status = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          error = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          msg = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextInt fails with a JsonDataException for a number that is not an int, such as 1.5.
          code = reader.nextInt();
          break;
        }
        case -1: {
          // selectName returns -1 without consuming an unrecognised name, so both the name and its
          // whole value, nested objects included, must be skipped here to keep the reader aligned
          // on the next key.
          reader.nextName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    return new AuthenticationErrorMessage(message, status, error, msg, code);
  }
}
