/*
 * Converts ChannelInfo to and from a six-key JSON object using Moshi's streaming reader and
 * writer. toJson writes all six keys in a fixed order. fromJson fills four strings and two boxed
 * integers by key, skipping unknown keys and JSON nulls. Only RTCToken must be present, and the
 * other five fields may reach the constructor as null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link ChannelInfo}.
 */
public final class KotshiChannelInfoJsonAdapter extends NamedJsonAdapter<ChannelInfo> {
  /**
   * The order of these keys fixes the case numbers in fromJson: "RTCToken" is 0 and "fromIid" is
   * 5. Reordering this list without reordering the cases would assign values to the wrong fields.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("RTCToken", "rid", "subscriptionId", "channelName", "toIid", "fromIid");

  public KotshiChannelInfoJsonAdapter() {
    super("KotshiJsonAdapter(ChannelInfo)");
  }

  @Override public void toJson(JsonWriter writer, ChannelInfo value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("RTCToken");
    writer.value(value.getRTCToken());
    writer.name("rid");
    writer.value(value.getRid());
    writer.name("subscriptionId");
    writer.value(value.getSubscriptionId());
    writer.name("channelName");
    writer.value(value.getChannelName());
    writer.name("toIid");
    writer.value(value.getToIid());
    writer.name("fromIid");
    writer.value(value.getFromIid());
    writer.endObject();
  }

  @Override public ChannelInfo fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String RTCToken = null;
    String rid = null;
    String subscriptionId = null;
    String channelName = null;
    // Boxed Integer rather than int, so an absent or null id can stay null and be passed to the
    // constructor as such.
    Integer toIid = null;
    Integer fromIid = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          RTCToken = reader.nextString();
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          rid = reader.nextString();
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          subscriptionId = reader.nextString();
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          channelName = reader.nextString();
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextInt throws if the value is not an integer, for example 1.5, so a malformed id ends
          // parsing instead of being rounded.
          toIid = reader.nextInt();
          break;
        case 5:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          fromIid = reader.nextInt();
          break;
        default:
          // selectName leaves an unmatched name unread, so it is consumed here before its value is
          // skipped.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    // RTCToken is the only field checked. For example, {"RTCToken":"t"} yields a ChannelInfo with
    // rid, subscriptionId, channelName, toIid and fromIid all null.
    if (RTCToken == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "RTCToken");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new ChannelInfo(RTCToken, rid, subscriptionId, channelName, toIid, fromIid);
  }
}
