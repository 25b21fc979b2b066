/*
 * Converts PushStatus to and from a JSON object whose one key, "pushStatus", holds a boolean.
 * fromJson tracks whether that key supplied a real boolean and throws if it never did, skipping
 * any other key.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link PushStatus}.
 */
public final class KotshiPushStatusJsonAdapter extends NamedJsonAdapter<PushStatus> {
  /**
   * selectName maps "pushStatus" to 0 and any other key to -1.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("pushStatus");

  public KotshiPushStatusJsonAdapter() {
    super("KotshiJsonAdapter(PushStatus)");
  }

  @Override public void toJson(JsonWriter writer, PushStatus value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("pushStatus");
    writer.value(value.getPushStatus());
    writer.endObject();
  }

  @Override public PushStatus fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // A primitive boolean cannot be null, so the separate pushStatusSet flag records whether a
    // value was actually read.
    boolean pushStatus = false;
    // Without this flag, a missing key would quietly become false instead of being reported.
    boolean pushStatusSet = false;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextBoolean throws if the value is not a JSON boolean, for example the string "true".
          pushStatus = reader.nextBoolean();
          pushStatusSet = true;
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    // For {"pushStatus":null} the null branch leaves the flag false, so the input fails like a
    // missing key, with a NullPointerException naming pushStatus.
    if (!pushStatusSet) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "pushStatus");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new PushStatus(pushStatus);
  }
}
