/*
 * Converts Location to and from a JSON object with keys name, place, latitude, longitude and
 * mapUrl. toJson writes all five keys in a fixed order. fromJson reads strings and boxed doubles
 * by key, ignoring unknown keys and JSON nulls. It requires name and place, while the coordinates
 * and mapUrl may be passed to the constructor as null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link Location}.
 */
public final class KotshiLocationJsonAdapter extends NamedJsonAdapter<Location> {
  /**
   * The position of each key here is its case number in fromJson: name 0, place 1, latitude 2,
   * longitude 3, mapUrl 4. The two lists must stay in step.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("name", "place", "latitude", "longitude", "mapUrl");

  public KotshiLocationJsonAdapter() {
    super("KotshiJsonAdapter(Location)");
  }

  @Override public void toJson(JsonWriter writer, Location value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("name");
    writer.value(value.getName());
    writer.name("place");
    writer.value(value.getPlace());
    writer.name("latitude");
    // latitude and longitude are passed to the writer's value overload for boxed numbers, not its
    // double overload.
    writer.value(value.getLatitude());
    writer.name("longitude");
    writer.value(value.getLongitude());
    writer.name("mapUrl");
    writer.value(value.getMapUrl());
    writer.endObject();
  }

  @Override public Location fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String name = null;
    String place = null;
    // Boxed Double, so a missing coordinate stays null instead of defaulting to 0.0, which is a
    // real latitude.
    Double latitude = null;
    Double longitude = null;
    String mapUrl = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          name = reader.nextString();
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          place = reader.nextString();
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextDouble accepts a JSON number, or a string that parses as one, and throws on
          // anything else, such as true.
          latitude = reader.nextDouble();
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          longitude = reader.nextDouble();
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          mapUrl = reader.nextString();
          break;
        default:
          reader.nextName();
          // selectName leaves an unmatched name unread, so nextName consumes it before its value
          // is skipped.
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    // Both name and place are checked before failing, so a single message can list both. For
    // example, {"name":"A","place":"B"} passes and gives a Location whose latitude, longitude and
    // mapUrl are null.
    if (name == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "name");
    }
    if (place == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "place");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new Location(name, place, latitude, longitude, mapUrl);
  }
}
