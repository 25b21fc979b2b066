/*
 * Converts a MessageRead to and from a JSON object with the keys _id, msgId, readAck, recvId and
 * senderId, using Moshi's streaming reader and writer. Reading fills locals from the known keys
 * and skips the rest. It then rejects the object if id or msgId was never set, while readAck,
 * recvId and senderId may stay null.
 */
package chat.rocket.core.internal.realtime.socket.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiMessageReadJsonAdapter extends NamedJsonAdapter<MessageRead> {
  /**
   * The order of this list fixes the case numbers in fromJson: selectName returns the index of the
   * matching name, so "_id" is 0 and "senderId" is 4.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("_id", "msgId", "readAck", "recvId", "senderId");

  public KotshiMessageReadJsonAdapter() {
    super("KotshiJsonAdapter(MessageRead)");
  }

  @Override
  public void toJson(JsonWriter writer, MessageRead value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("_id");
    writer.value(value.getId());
    writer.name("msgId");
    writer.value(value.getMsgId());
    writer.name("readAck");
    writer.value(value.getReadAck());
    writer.name("recvId");
    writer.value(value.getRecvId());
    writer.name("senderId");
    writer.value(value.getSenderId());
    writer.endObject();
  }

  @Override
  public MessageRead fromJson(JsonReader reader) throws IOException {
    // A JSON null becomes a null MessageRead rather than an error.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String id_value = null;
    String msgId_value = null;
    Boolean readAck_value = null;
    String recvId_value = null;
    String senderId_value = null;

    while (reader.hasNext()) {
      // An unlisted key gives -1 without being consumed, so the default branch reads the name and
      // skips its whole value, nested structures included.
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // Peeking first is needed because nextString throws on a null token. A null leaves the
          // local unchanged, so with {"msgId":"a","msgId":null} the earlier "a" survives.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            id_value = reader.nextString();
          }
          continue;

        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            msgId_value = reader.nextString();
          }
          continue;

        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            readAck_value = reader.nextBoolean();
          }
          continue;

        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            recvId_value = reader.nextString();
          }
          continue;

        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            senderId_value = reader.nextString();
          }
          continue;

        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();

    // Both required fields are checked before throwing, so an empty object reports id and msgId
    // together, under their property names rather than "_id".
    StringBuilder error = null;
    if (id_value == null) {
      error = KotshiUtils.appendNullableError(error, "id");
    }
    if (msgId_value == null) {
      error = KotshiUtils.appendNullableError(error, "msgId");
    }

    if (error != null) {
      throw new NullPointerException(error.toString());
    }

    return new MessageRead(id_value, msgId_value, readAck_value, recvId_value, senderId_value);
  }
}
