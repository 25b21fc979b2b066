/*
 * Converts Relation to and from a JSON object with seven keys, and fromJson requires every one of
 * them. The six string fields are checked for null after the object is read. The primitive int
 * type is checked through a bit mask that is set when a non-null value is read. Every missing
 * field is appended to one error message, so a single NullPointerException reports all of them at
 * once. toJson writes all seven keys in the same order as the OPTIONS table.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRelationJsonAdapter extends NamedJsonAdapter<Relation> {

  /**
   * Names are indexed 0 to 6 in this order and fromJson's cases use those indices; type is index 5
   * and uid is 6.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "followId",
      "followName",
      "nickname",
      "phone",
      "subscriptionId",
      "type",
      "uid");

  public KotshiRelationJsonAdapter() {
    super("KotshiJsonAdapter(Relation)");
  }

  @Override
  public void toJson(JsonWriter writer, Relation value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("followId");
    writer.value(value.getFollowId());
    writer.name("followName");
    writer.value(value.getFollowName());
    writer.name("nickname");
    writer.value(value.getNickname());
    writer.name("phone");
    writer.value(value.getPhone());
    writer.name("subscriptionId");
    writer.value(value.getSubscriptionId());
    writer.name("type");
    writer.value(value.getType());
    writer.name("uid");
    writer.value(value.getUid());
    writer.endObject();
  }

  @Override
  public Relation fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Bit 0x1 records that type was read, because the int default 0 is also a legitimate value and
    // cannot signal absence.
    int mask0 = 0;
    StringBuilder error = null;
    String followId = null;
    String followName = null;
    String nickname = null;
    String phone = null;
    String subscriptionId = null;
    int type = 0;
    String uid = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // An explicit null is consumed and treated like a missing key, which for these required
          // fields ends in the error raised after the loop.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          followId = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          followName = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          nickname = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          phone = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          subscriptionId = reader.nextString();
          break;
        }
        case 5: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // The bit is set only on this non-null path, so {"type":0} counts as present while a
          // missing or null type does not.
          mask0 |= 0x1;
          type = reader.nextInt();
          break;
        }
        case 6: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          uid = reader.nextString();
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
    // The checks accumulate in field order: for {"type":1} the message lists followId, followName,
    // nickname, phone, subscriptionId and uid, while type passes.
    if (followId == null) error = KotshiUtils.appendNullableError(error, "followId");
    if (followName == null) error = KotshiUtils.appendNullableError(error, "followName");
    if (nickname == null) error = KotshiUtils.appendNullableError(error, "nickname");
    if (phone == null) error = KotshiUtils.appendNullableError(error, "phone");
    if (subscriptionId == null) error = KotshiUtils.appendNullableError(error, "subscriptionId");
    if ((mask0 & 0x1) == 0) error = KotshiUtils.appendNullableError(error, "type");
    if (uid == null) error = KotshiUtils.appendNullableError(error, "uid");
    // The single exception is thrown only after the whole object has been consumed, and the
    // Relation constructor runs only when all seven fields were supplied.
    if (error != null) throw new NullPointerException(error.toString());
    return new Relation(followId, followName, nickname, phone, subscriptionId, type, uid);
  }
}
