/*
 * Converts ChatRoomUnreadPayload to and from a JSON object whose only key is "roomId". fromJson
 * ignores other keys and throws NullPointerException when roomId is missing or null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link ChatRoomUnreadPayload}.
 */
public final class KotshiChatRoomUnreadPayloadJsonAdapter extends NamedJsonAdapter<ChatRoomUnreadPayload> {
  /**
   * selectName maps "roomId" to 0 and every other key to -1, which falls to the default branch.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("roomId");

  public KotshiChatRoomUnreadPayloadJsonAdapter() {
    super("KotshiJsonAdapter(ChatRoomUnreadPayload)");
  }

  @Override public void toJson(JsonWriter writer, ChatRoomUnreadPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("roomId");
    writer.value(value.getRoomId());
    writer.endObject();
  }

  @Override public ChatRoomUnreadPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Remains null when the key is absent or holds JSON null, because the null branch consumes the
    // token without assigning it.
    String roomId = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          roomId = reader.nextString();
          break;
        default:
          // An unmatched name is left unread by selectName, so nextName consumes it before
          // skipValue drops the value.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    // For example, {} or {"roomId":null} both end here with an exception message built by
    // KotshiUtils that names roomId.
    if (roomId == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "roomId");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new ChatRoomUnreadPayload(roomId);
  }
}
