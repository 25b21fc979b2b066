/*
 * Converts ServerTime to and from a JSON object with one numeric time field, held as a primitive
 * long. A long cannot be null, so a separate flag records whether time was actually read, and
 * reading fails if it never was.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiServerTimeJsonAdapter extends NamedJsonAdapter<ServerTime> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("time");

  public KotshiServerTimeJsonAdapter() {
    super("KotshiJsonAdapter(ServerTime)");
  }

  @Override public void toJson(JsonWriter writer, ServerTime value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("time");
    writer.value(value.getTime());
    writer.endObject();
  }

  @Override public ServerTime fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    long time = 0L;
    // The flag is needed because 0 is a valid time: {"time":0} passes, while {} and {"time":null}
    // both fail.
    boolean hasTimeSet = false;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // nextLong throws on a value with a fraction or one outside the long range.
            time = reader.nextLong();
            hasTimeSet = true;
          }
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullErrorMessage = null;
    // A null value is consumed without setting the flag, so it counts as missing.
    if (!hasTimeSet) {
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "time");
    }
    if (nullErrorMessage != null) {
      throw new NullPointerException(nullErrorMessage.toString());
    }
    return new ServerTime(
      time
    );
  }
}
