/*
 * Converts RelationMarkPayload to and from JSON objects with followId, subscriptionId, phone and
 * nickname, all read as strings. Reading matches names against OPTIONS and skips unknown keys.
 * Only after the object is closed does it check that all four fields got a non-null value. Missing
 * names are gathered into one message, so a single exception reports every absent field at once.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRelationMarkPayloadJsonAdapter extends NamedJsonAdapter<RelationMarkPayload> {
  /**
   * This order sets the case numbers in fromJson, from 0 for followId to 3 for nickname.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("followId", "subscriptionId", "phone", "nickname");

  public KotshiRelationMarkPayloadJsonAdapter() {
    super("KotshiJsonAdapter(RelationMarkPayload)");
  }

  @Override public void toJson(JsonWriter writer, RelationMarkPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("followId");
    writer.value(value.getFollowId());
    writer.name("subscriptionId");
    writer.value(value.getSubscriptionId());
    writer.name("phone");
    writer.value(value.getPhone());
    writer.name("nickname");
    writer.value(value.getNickname());
    writer.endObject();
  }

  @Override public RelationMarkPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    String followId = null;
    String subscriptionId = null;
    String phone = null;
    String nickname = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // An explicit null is consumed but leaves the field null, so it fails the required check
          // below just as a missing key does.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            followId = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            subscriptionId = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            phone = reader.nextString();
          }
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            nickname = reader.nextString();
          }
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // Stays null until the first missing field is found, so a non-null builder signals failure.
    // For {"followId":"a","phone":null} the message names subscriptionId, phone and nickname.
    StringBuilder nullErrorMessage = null;
    if (followId == null) {
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "followId");
    }
    if (subscriptionId == null) {
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "subscriptionId");
    }
    if (phone == null) {
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "phone");
    }
    if (nickname == null) {
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "nickname");
    }
    if (nullErrorMessage != null) {
      // Thrown after endObject, so the reader has already moved past this whole object.
      throw new NullPointerException(nullErrorMessage.toString());
    }
    return new RelationMarkPayload(
      followId,
      subscriptionId,
      phone,
      nickname
    );
  }
}
