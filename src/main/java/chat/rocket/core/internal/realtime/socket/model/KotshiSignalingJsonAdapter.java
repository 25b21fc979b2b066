/*
 * Converts a Signaling object to and from a flat JSON object of eleven keys. Values are read with
 * the reader call that matches each field's type, JSON nulls are consumed and ignored, and unknown
 * keys are skipped. Afterwards rid, channelName, callingType and t must all have been seen. The
 * two required integers are primitives, so separate flags record whether they were read, while the
 * other seven fields are optional and pass through as null.
 */
package chat.rocket.core.internal.realtime.socket.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiSignalingJsonAdapter extends NamedJsonAdapter<Signaling> {
  /**
   * Each index in this list is a case label in fromJson, so "rid" is 0, "t" is 3 and "deviceId" is
   * 10. Keys match exactly, including the capitalisation of "RTCToken".
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("rid", "channelName",
      "callingType", "t", "fromIid", "toIid", "extra", "duration", "RTCToken", "fromId", "deviceId");

  public KotshiSignalingJsonAdapter() {
    super("KotshiJsonAdapter(Signaling)");
  }

  @Override
  public void toJson(JsonWriter writer, Signaling value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("rid");
    // The JSON names differ from the accessors: roomId is written as "rid" and type as "t".
    writer.value(value.getRoomId());
    writer.name("channelName");
    writer.value(value.getChannelName());
    writer.name("callingType");
    writer.value(value.getCallingType());
    writer.name("t");
    writer.value(value.getType());
    writer.name("fromIid");
    writer.value(value.getFromIid());
    writer.name("toIid");
    writer.value(value.getToIid());
    writer.name("extra");
    writer.value(value.getExtra());
    writer.name("duration");
    writer.value(value.getDuration());
    writer.name("RTCToken");
    writer.value(value.getRTCToken());
    writer.name("fromId");
    writer.value(value.getFromId());
    writer.name("deviceId");
    writer.value(value.getDeviceId());
    writer.endObject();
  }

  @Override
  public Signaling fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String roomId_value = null;
    String channelName_value = null;
    // A primitive int can't hold null and 0 is an ordinary value, so callingType_isSet is what
    // tells a received 0 from an absent key; type works the same way.
    int callingType_value = 0;
    boolean callingType_isSet = false;
    int type_value = 0;
    boolean type_isSet = false;
    Integer fromIid_value = null;
    Integer toIid_value = null;
    String extra_value = null;
    Long duration_value = null;
    String rtcToken_value = null;
    String fromId_value = null;
    String deviceId_value = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            roomId_value = reader.nextString();
          }
          continue;

        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            channelName_value = reader.nextString();
          }
          continue;

        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // nextInt throws if the value is a number that doesn't fit exactly in an int, such as
            // 1.5, or a string that can't be parsed as one.
            callingType_value = reader.nextInt();
            // The flag is set only after a successful read, so {"callingType":null} still counts
            // as missing.
            callingType_isSet = true;
          }
          continue;

        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            type_value = reader.nextInt();
            type_isSet = true;
          }
          continue;

        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // Boxed into an Integer, so fromIid stays null when absent or null, unlike the
            // required ints.
            fromIid_value = reader.nextInt();
          }
          continue;

        case 5:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            toIid_value = reader.nextInt();
          }
          continue;

        case 6:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            extra_value = reader.nextString();
          }
          continue;

        case 7:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // duration is read as a long and stays null when not sent.
            duration_value = reader.nextLong();
          }
          continue;

        case 8:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            rtcToken_value = reader.nextString();
          }
          continue;

        case 9:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            fromId_value = reader.nextString();
          }
          continue;

        case 10:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            deviceId_value = reader.nextString();
          }
          continue;

        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();

    StringBuilder error = null;
    // Error names are the property names, so a missing "rid" is reported as roomId and a missing
    // "t" as type. For example, {"rid":"r","channelName":"c","callingType":0} fails only for type.
    if (roomId_value == null) {
      error = KotshiUtils.appendNullableError(error, "roomId");
    }
    if (channelName_value == null) {
      error = KotshiUtils.appendNullableError(error, "channelName");
    }
    if (!callingType_isSet) {
      error = KotshiUtils.appendNullableError(error, "callingType");
    }
    if (!type_isSet) {
      error = KotshiUtils.appendNullableError(error, "type");
    }

    if (error != null) {
      throw new NullPointerException(error.toString());
    }

    return new Signaling(roomId_value, channelName_value, callingType_value, type_value,
        fromIid_value, toIid_value, extra_value, duration_value, rtcToken_value, fromId_value, deviceId_value);
  }
}
