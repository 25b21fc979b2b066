/*
 * Converts UserWrapper to and from JSON with Moshi. Plain string fields and utcOffset are read
 * directly from the reader, while status, emails and roles go through nested Moshi adapters.
 * Reading matches each key against a fixed options table, and every field may be absent or null.
 * Unknown keys are skipped.
 */
package com.lanvitor.android.sdk.chat.model;

import chat.rocket.common.model.Email;
import chat.rocket.common.model.UserStatus;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiUserWrapperJsonAdapter extends NamedJsonAdapter<UserWrapper> {
  /**
   * selectName returns the index of a key in this list, and the switch cases in fromJson depend on
   * that order; for example "status" is index 6 and "roles" is index 9. Adding or reordering a key
   * means renumbering the cases.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id","_id","username","name","avatarOrigin","type","status","utcOffset","emails","roles");
  private final JsonAdapter<UserStatus> statusAdapter;
  private final JsonAdapter<List<Email>> emailsAdapter;
  private final JsonAdapter<List<String>> rolesAdapter;

  /**
   * The nested adapters are looked up once here and reused on every read and write.
   */
  public KotshiUserWrapperJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(UserWrapper)");
    statusAdapter = moshi.adapter(UserStatus.class);
    emailsAdapter = moshi.adapter(Types.newParameterizedType(List.class, Email.class));
    rolesAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override public void toJson(JsonWriter writer, UserWrapper value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Keys are written in the same order as OPTIONS, and the nested adapters serialize status,
    // emails and roles.
    writer.beginObject();
    writer.name("id");
    writer.value(value.getId());
    writer.name("_id");
    writer.value(value.get_id());
    writer.name("username");
    writer.value(value.getUsername());
    writer.name("name");
    writer.value(value.getName());
    writer.name("avatarOrigin");
    writer.value(value.getAvatarOrigin());
    writer.name("type");
    writer.value(value.getType());
    writer.name("status");
    statusAdapter.toJson(writer, value.getStatus());
    writer.name("utcOffset");
    writer.value(value.getUtcOffset());
    writer.name("emails");
    emailsAdapter.toJson(writer, value.getEmails());
    writer.name("roles");
    rolesAdapter.toJson(writer, value.getRoles());
    writer.endObject();
  }

  @Override public UserWrapper fromJson(JsonReader reader) throws IOException {
    // A top-level JSON null produces a null UserWrapper instead of an object.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();
    // Every local starts as null, and a key that never appears leaves its field null, so no key is
    // required.
    String id = null;
    String _id = null;
    String username = null;
    String name = null;
    String avatarOrigin = null;
    String type = null;
    UserStatus status = null;
    Float utcOffset = null;
    List<Email> emails = null;
    List<String> roles = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // An explicit null is consumed and the field stays null, because calling nextString on a
          // null token would throw.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            id = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            _id = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            username = reader.nextString();
          }
          break;
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            name = reader.nextString();
          }
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            avatarOrigin = reader.nextString();
          }
          break;
        case 5:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            type = reader.nextString();
          }
          break;
        case 6:
          // Null handling for status, emails and roles is left to their nested adapters.
          status = statusAdapter.fromJson(reader);
          break;
        case 7:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            utcOffset = KotshiUtils.nextFloat(reader);
          }
          break;
        case 8:
          emails = emailsAdapter.fromJson(reader);
          break;
        case 9:
          roles = rolesAdapter.fromJson(reader);
          break;
        // A key not in OPTIONS returns -1. The name is consumed and its value skipped, so unknown
        // keys are ignored and parsing continues.
        case -1:
          reader.nextName();
          reader.skipValue();
          continue;
        default:
          break;
      }
    }
    reader.endObject();

    // If a key appears twice, the later value replaces the earlier one, because each case simply
    // reassigns its local; for example, username "a" followed by username "b" yields "b".
    UserWrapper result = new UserWrapper(id,_id,username,name,avatarOrigin,type,status,utcOffset,emails,roles);
    return result;
  }
}
