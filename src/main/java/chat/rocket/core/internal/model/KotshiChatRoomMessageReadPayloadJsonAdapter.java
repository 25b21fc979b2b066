/*
 * Converts ChatRoomMessageReadPayload to and from a JSON object holding a room id string and a
 * list of message id strings. The list part is handed to a List<String> adapter obtained from the
 * Moshi instance passed to the constructor. fromJson requires both fields, and it reports every
 * missing one in a single exception.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link ChatRoomMessageReadPayload}.
 */
public final class KotshiChatRoomMessageReadPayloadJsonAdapter extends NamedJsonAdapter<ChatRoomMessageReadPayload> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("roomId", "msgIds");

  /**
   * Resolved once per adapter instance and reused by both toJson and fromJson for the "msgIds"
   * array.
   */
  private final JsonAdapter<List<String>> stringListAdapter;

  public KotshiChatRoomMessageReadPayloadJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(ChatRoomMessageReadPayload)");

    // Builds the List<String> type at runtime because a generic class literal cannot carry its
    // type argument, and Moshi needs that argument to pick the element adapter.
    this.stringListAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override public void toJson(JsonWriter writer, ChatRoomMessageReadPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("roomId");
    writer.value(value.getRoomId());
    writer.name("msgIds");
    // Writing goes through the list adapter, so the array's layout is decided by that adapter and
    // not by this class.
    stringListAdapter.toJson(writer, value.getMsgIds());
    writer.endObject();
  }

  @Override public ChatRoomMessageReadPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String roomId = null;
    List<String> msgIds = null;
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
          // No JSON-null check is made before this call; the list adapter receives the token
          // itself, and a null result is caught by the check after the loop.
          msgIds = stringListAdapter.fromJson(reader);
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    if (roomId == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "roomId");
    }
    // The errors accumulate in one builder, so an input missing both keys gets one
    // NullPointerException that names both roomId and msgIds.
    if (msgIds == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "msgIds");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new ChatRoomMessageReadPayload(roomId, msgIds);
  }
}
