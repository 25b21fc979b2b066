/*
 * Converts ChatRoomPayload to and from a JSON object with keys "rid" and "type". The JSON key
 * "rid" is mapped to the roomId property in both directions. fromJson skips unknown keys and
 * requires only the room id, so type may reach the constructor as null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link ChatRoomPayload}.
 */
public final class KotshiChatRoomPayloadJsonAdapter extends NamedJsonAdapter<ChatRoomPayload> {
  /**
   * Index 0 ("rid") fills roomId and index 1 ("type") fills type in the switch in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("rid", "type");

  public KotshiChatRoomPayloadJsonAdapter() {
    super("KotshiJsonAdapter(ChatRoomPayload)");
  }

  @Override public void toJson(JsonWriter writer, ChatRoomPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("rid");
    // The property is named roomId, but it is written under the shorter key "rid" so that fromJson
    // can read it back.
    writer.value(value.getRoomId());
    writer.name("type");
    writer.value(value.getType());
    writer.endObject();
  }

  @Override public ChatRoomPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String roomId = null;
    String type = null;
    // For example, {"rid":"r1","extra":5} sets roomId to "r1", skips "extra" through the default
    // branch, and leaves type null.
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          roomId = reader.nextString();
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          type = reader.nextString();
          break;
        default:
          // selectName does not consume a name it fails to match, so it is read here before its
          // value is skipped.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    // Only roomId is checked. A missing or null type is accepted and passed on as null.
    if (roomId == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "roomId");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new ChatRoomPayload(roomId, type);
  }
}
