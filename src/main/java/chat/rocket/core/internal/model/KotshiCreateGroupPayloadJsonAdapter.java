/*
 * Converts CreateGroupPayload to and from a JSON object holding an "imCode" string and a "members"
 * string array. The array goes through a List<String> adapter obtained from the Moshi instance
 * given to the constructor. fromJson requires both fields, and it collects every missing field
 * into one exception.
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

/**
 * JsonAdapter for {@link CreateGroupPayload}.
 */
public final class KotshiCreateGroupPayloadJsonAdapter extends NamedJsonAdapter<CreateGroupPayload> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("imCode", "members");

  /**
   * Obtained once in the constructor and shared by toJson and fromJson for the "members" array.
   */
  private final JsonAdapter<List<String>> stringListAdapter;

  public KotshiCreateGroupPayloadJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(CreateGroupPayload)");

    // The List<String> type is assembled at runtime so Moshi can find an adapter for the element
    // type, which a plain class literal cannot express.
    this.stringListAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override public void toJson(JsonWriter writer, CreateGroupPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("imCode");
    writer.value(value.getImCode());
    writer.name("members");
    // The property membersToInvite is written under the JSON key "members".
    stringListAdapter.toJson(writer, value.getMembersToInvite());
    writer.endObject();
  }

  @Override public CreateGroupPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String imCode = null;
    List<String> membersToInvite = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          imCode = reader.nextString();
          break;
        case 1:
          // This case does no JSON-null check; the list adapter reads the token itself, and a null
          // result is caught after the loop.
          membersToInvite = stringListAdapter.fromJson(reader);
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder nullableErrors = null;
    if (imCode == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "imCode");
    }
    // The error names the property membersToInvite, not the JSON key "members". For input {} both
    // imCode and membersToInvite appear in one message.
    if (membersToInvite == null) {
      nullableErrors = KotshiUtils.appendNullableError(nullableErrors, "membersToInvite");
    }
    if (nullableErrors != null) {
      throw new NullPointerException(nullableErrors.toString());
    }
    return new CreateGroupPayload(imCode, membersToInvite);
  }
}
