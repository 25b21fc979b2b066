/*
 * Converts User to and from a JSON object with eleven keys. Scalar fields are read and written
 * directly. status, emails and roles are delegated to adapters obtained once from the Moshi
 * instance in the constructor, so that Moshi must be able to supply adapters for UserStatus and
 * Email. fromJson accepts keys in any order, skips unknown ones and requires only _id; if _id is
 * absent, it throws a NullPointerException after the whole object is read. Every other field may
 * be null, and toJson writes all eleven keys in table order.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiUserJsonAdapter extends NamedJsonAdapter<User> {

  /**
   * Case numbers in fromJson follow these positions, from _id at 0 through nickname at 10; status,
   * emails and roles are 5, 7 and 8.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id",
      "username",
      "name",
      "avatarOrigin",
      "type",
      "status",
      "utcOffset",
      "emails",
      "roles",
      "phone",
      "nickname");

  /**
   * The three delegate adapters are looked up once per instance and reused for every read and
   * write call.
   */
  private final JsonAdapter<UserStatus> statusAdapter;
  private final JsonAdapter<List<Email>> emailsAdapter;
  private final JsonAdapter<List<String>> rolesAdapter;

  public KotshiUserJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(User)");
    this.statusAdapter = moshi.adapter(UserStatus.class);
    // Types.newParameterizedType builds the List<Email> type so that Moshi returns an adapter for
    // the element type rather than for a raw List.
    this.emailsAdapter = moshi.adapter(Types.newParameterizedType(List.class, Email.class));
    this.rolesAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override
  public void toJson(JsonWriter writer, User value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("_id");
    writer.value(value.getId());
    writer.name("username");
    writer.value(value.getUsername());
    writer.name("name");
    writer.value(value.getName());
    writer.name("avatarOrigin");
    writer.value(value.getAvatarOrigin());
    writer.name("type");
    writer.value(value.getType());
    writer.name("status");
    // The delegate receives the getter's value even when it is null, so the delegate's own null
    // handling decides what is written.
    statusAdapter.toJson(writer, value.getStatus());
    writer.name("utcOffset");
    writer.value(value.getUtcOffset());
    writer.name("emails");
    emailsAdapter.toJson(writer, value.getEmails());
    writer.name("roles");
    rolesAdapter.toJson(writer, value.getRoles());
    writer.name("phone");
    writer.value(value.getPhone());
    writer.name("nickname");
    writer.value(value.getNickname());
    writer.endObject();
  }

  @Override
  public User fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    StringBuilder error = null;
    String id = null;
    String username = null;
    String name = null;
    String avatarOrigin = null;
    String type = null;
    UserStatus status = null;
    Float utcOffset = null;
    List<Email> emails = null;
    List<String> roles = null;
    String phone = null;
    String nickname = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          id = reader.nextString();
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          username = reader.nextString();
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          name = reader.nextString();
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          avatarOrigin = reader.nextString();
          break;
        }
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          type = reader.nextString();
          break;
        }
        case 5: {
          // Unlike the scalar cases there is no null check here: a JSON null is handed to the
          // delegate, which decides what status becomes.
          status = statusAdapter.fromJson(reader);
          break;
        }
        case 6: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          // KotshiUtils.nextFloat supplies the Float here, since JsonReader offers nextDouble but
          // no float reader of its own.
          utcOffset = KotshiUtils.nextFloat(reader);
          break;
        }
        case 7: {
          // emails, and roles below, take whatever list the delegate returns, including for a JSON
          // null value.
          emails = emailsAdapter.fromJson(reader);
          break;
        }
        case 8: {
          roles = rolesAdapter.fromJson(reader);
          break;
        }
        case 9: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          phone = reader.nextString();
          break;
        }
        case 10: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            break;
          }
          nickname = reader.nextString();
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
    // id is the only required field; the name recorded is id rather than the JSON key _id, and a
    // JSON null for _id fails the same way as an absent key.
    if (id == null) error = KotshiUtils.appendNullableError(error, "id");
    if (error != null) throw new NullPointerException(error.toString());
    // The argument order follows the OPTIONS table, so adding a field means updating the table,
    // the switch, toJson and this call together.
    return new User(id, username, name, avatarOrigin, type, status, utcOffset, emails, roles, phone, nickname);
  }
}
