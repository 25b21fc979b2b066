/*
 * Converts RichText to and from a JSON object that holds a content string and an extension list of
 * RTextExtension. A nested list adapter writes and reads that list. It is looked up from Moshi
 * once, at construction, so each element goes through whatever adapter Moshi supplies for
 * RTextExtension. Only content is required.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRichTextJsonAdapter extends NamedJsonAdapter<RichText> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("content", "extension");

  private final JsonAdapter<List<RTextExtension>> extensionListAdapter;

  public KotshiRichTextJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RichText)");
    // The supplied Moshi must be able to provide an adapter for a list of RTextExtension; the
    // lookup happens here rather than on each call.
    this.extensionListAdapter = moshi.adapter(Types.newParameterizedType(List.class, RTextExtension.class));
  }

  @Override public void toJson(JsonWriter writer, RichText value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("content");
    writer.value(value.getContent());
    writer.name("extension");
    // The JSON key is extension, although the value comes from getRTextExt.
    extensionListAdapter.toJson(writer, value.getRTextExt());
    writer.endObject();
  }

  @Override public RichText fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    String content = null;
    List<RTextExtension> extension = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            content = reader.nextString();
          }
          break;
        case 1:
          // There is no null check here: the nested adapter receives the token, a null included,
          // and its result is stored unchanged.
          extension = extensionListAdapter.fromJson(reader);
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullErrorMessage = null;
    // extension may stay null; only a missing or null content fails.
    if (content == null) {
      nullErrorMessage = KotshiUtils.appendNullableError(nullErrorMessage, "content");
    }
    if (nullErrorMessage != null) {
      throw new NullPointerException(nullErrorMessage.toString());
    }
    return new RichText(
      content,
      extension
    );
  }
}
