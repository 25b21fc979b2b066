/*
 * Converts BaseResult to and from JSON with the keys success, msg and code. success is a primitive
 * boolean that must be present; msg and code are optional. fromJson records in a bit mask whether
 * success was actually read. After the object is closed, a missing success is reported as a
 * NullPointerException instead of being silently constructed as false.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiBaseResultJsonAdapter extends NamedJsonAdapter<BaseResult> {

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "success",
      "msg",
      "code");

  public KotshiBaseResultJsonAdapter() {
    super("KotshiJsonAdapter(BaseResult)");
  }

  @Override
  public void toJson(JsonWriter writer, BaseResult value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("success");
    writer.value(value.getSuccess());
    writer.name("msg");
    writer.value(value.getMsg());
    writer.name("code");
    writer.value(value.getCode());
    writer.endObject();
  }

  @Override
  public BaseResult fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Bit 0x1 marks that success was read; the primitive default false alone could not tell a sent
    // false from an absent key.
    int mask0 = 0;
    StringBuilder error = null;
    String msg = null;
    Integer code = null;
    boolean success = false;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A null success is consumed but leaves the bit clear, so {"success":null} fails the
          // same way as a missing key.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          mask0 |= 0x1;
          success = reader.nextBoolean();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          msg = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          code = reader.nextInt();
          break;
        }
        case -1: {
          reader.nextName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    // The check runs after endObject, so the whole object is consumed even when it fails; the name
    // passed here identifies the missing property in the error text.
    if ((mask0 & 0x1) == 0) error = KotshiUtils.appendNullableError(error, "success");
    if (error != null) throw new NullPointerException(error.toString());
    return new BaseResult(success, msg, code);
  }
}
