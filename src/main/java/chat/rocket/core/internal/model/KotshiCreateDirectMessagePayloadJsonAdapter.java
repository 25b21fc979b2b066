/*
 * Converts CreateDirectMessagePayload to and from a JSON object with the single key "imCode".
 * toJson writes that one key. fromJson skips any other key and rejects input in which imCode is
 * missing or JSON null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link CreateDirectMessagePayload}.
 */
public final class KotshiCreateDirectMessagePayloadJsonAdapter extends NamedJsonAdapter<CreateDirectMessagePayload> {
  /**
   * Index 0 of this table is "imCode"; any other key yields -1 in selectName.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("imCode");

  public KotshiCreateDirectMessagePayloadJsonAdapter() {
    super("KotshiJsonAdapter(CreateDirectMessagePayload)");
  }

  @Override public void toJson(JsonWriter writer, CreateDirectMessagePayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("imCode");
    writer.value(value.getImCode());
    writer.endObject();
  }

  @Override public CreateDirectMessagePayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Null until a non-null string arrives under "imCode". A JSON null is consumed without
    // changing it.
    String imCode = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          imCode = reader.nextString();
          break;
        default:
          // selectName does not consume an unmatched name, so nextName must read it before
          // skipValue can skip the value.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    // A missing or null imCode leads to a NullPointerException whose message names imCode, and no
    // payload is constructed.
    if (imCode == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "imCode");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new CreateDirectMessagePayload(imCode);
  }
}
