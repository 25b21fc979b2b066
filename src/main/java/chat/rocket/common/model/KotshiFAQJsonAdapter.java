/*
 * Converts FAQ to and from a JSON object keyed _id, action, answer, question and writable; the id
 * property travels under the JSON key _id in both directions. toJson writes all five keys.
 * fromJson reads them in any order into nullable locals and skips unrecognised keys. It builds the
 * FAQ with null for any key that is missing or null, so no input object is rejected for an absent
 * field.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiFAQJsonAdapter extends NamedJsonAdapter<FAQ> {

  /**
   * Case numbers in fromJson follow this order: _id is 0 and writable is 4.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id",
      "action",
      "answer",
      "question",
      "writable");

  public KotshiFAQJsonAdapter() {
    super("KotshiJsonAdapter(FAQ)");
  }

  @Override
  public void toJson(JsonWriter writer, FAQ value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("_id");
    // The getter name differs from the key: the id is written as _id, which is the key fromJson
    // maps back to id.
    writer.value(value.getId());
    writer.name("action");
    writer.value(value.getAction());
    writer.name("answer");
    writer.value(value.getAnswer());
    writer.name("question");
    writer.value(value.getQuestion());
    writer.name("writable");
    writer.value(value.getWritable());
    writer.endObject();
  }

  @Override
  public FAQ fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String id = null;
    String action = null;
    String answer = null;
    String question = null;
    Boolean writable = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // nextString also accepts a JSON number and returns its text, so an _id of 42 becomes
          // "42"; a boolean or an object here makes reading fail.
          id = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          action = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          answer = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          question = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // writable is held as a Boolean object so that an absent or null key reaches the
          // constructor as null rather than false.
          writable = reader.nextBoolean();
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
    return new FAQ(id, action, answer, question, writable);
  }
}
