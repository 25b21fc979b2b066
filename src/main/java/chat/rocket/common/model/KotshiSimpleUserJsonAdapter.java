/*
 * Converts SimpleUser to and from JSON using the keys _id, username, name, avatarOrigin and type.
 * Every field is an optional string. toJson writes all five keys. fromJson collects them in any
 * order, skips unrecognised keys and leaves missing or null ones as null, then constructs the
 * SimpleUser without any required-field check. It reads the same first five keys as the User
 * adapter, and any of User's other keys are simply skipped.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSimpleUserJsonAdapter extends NamedJsonAdapter<SimpleUser> {

  /**
   * The order fixes the case indices: _id 0, username 1, name 2, avatarOrigin 3, type 4.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id",
      "username",
      "name",
      "avatarOrigin",
      "type");

  public KotshiSimpleUserJsonAdapter() {
    super("KotshiJsonAdapter(SimpleUser)");
  }

  @Override
  public void toJson(JsonWriter writer, SimpleUser value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("_id");
    // The id getter's value goes out under _id, the same key that fromJson maps back to id.
    writer.value(value.getId());
    writer.name("username");
    writer.value(value.getUsername());
    writer.name("name");
    writer.value(value.getName());
    writer.name("avatarOrigin");
    writer.value(value.getAvatarOrigin());
    writer.name("type");
    writer.value(value.getType());
    writer.endObject();
  }

  @Override
  public SimpleUser fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String id = null;
    String username = null;
    String name = null;
    String avatarOrigin = null;
    String type = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          id = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          username = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          name = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          avatarOrigin = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // type is kept as the raw string read from the JSON; no check against known values is
          // made here.
          type = reader.nextString();
          break;
        }
        case -1: {
          // Keys such as status or emails from a full user object land here and are consumed
          // together with their values.
          reader.nextName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    // For {} or an object holding only unknown keys, all five arguments are null.
    return new SimpleUser(id, username, name, avatarOrigin, type);
  }
}
