/*
 * Maps ErrorMessage to and from a JSON object keyed error, errorType, msg and code. Writing emits
 * every key in that order with the getters' values. Reading accepts keys in any order, ignores
 * unknown ones and treats a missing or null key as absent. Every constructor argument may
 * therefore be null, and reading never fails because a field is missing.
 */
package chat.rocket.common.internal;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiErrorMessageJsonAdapter extends NamedJsonAdapter<ErrorMessage> {

  /**
   * Indices 0 to 3 here are the case labels in fromJson, so the order must stay in step with the
   * switch.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "error",
      "errorType",
      "msg",
      "code");

  public KotshiErrorMessageJsonAdapter() {
    super("KotshiJsonAdapter(ErrorMessage)");
  }

  @Override
  public void toJson(JsonWriter writer, ErrorMessage value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("error");
    writer.value(value.getError());
    writer.name("errorType");
    // A null getter value passes through JsonWriter.value as a JSON null; whether the key then
    // appears depends on the writer's serializeNulls setting.
    writer.value(value.getErrorType());
    writer.name("msg");
    writer.value(value.getMsg());
    writer.name("code");
    writer.value(value.getCode());
    writer.endObject();
  }

  @Override
  public ErrorMessage fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String error = null;
    String errorType = null;
    String msg = null;
    Integer code = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          error = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          errorType = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          msg = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // code is read as an int, so a fractional or out-of-range number makes reading fail.
          code = reader.nextInt();
          break;
        }
        case -1: {
          // An unmatched name is not consumed by selectName, so it and its value are skipped
          // explicitly.
          reader.nextName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    return new ErrorMessage(error, errorType, msg, code);
  }
}
