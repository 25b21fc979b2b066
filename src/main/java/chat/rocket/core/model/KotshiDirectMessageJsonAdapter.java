/*
 * Converts a DirectMessage to and from JSON, mapping the keys _id, _updatedAt, t, ts and usernames
 * to the fields id, updatedAt, type, timestamp and usernames. Only the id is read and written
 * directly as a string. The other four values go through adapters obtained once from the Moshi
 * instance passed to the constructor, and both time fields use adapters qualified with
 * ISO8601Date. After reading, id, timestamp and usernames must be non-null, or one
 * NullPointerException lists whichever are missing. updatedAt and type may stay null.
 */
package chat.rocket.core.model;

import chat.rocket.common.internal.ISO8601Date;
import chat.rocket.common.model.RoomType;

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
 * JsonAdapter for {@link DirectMessage}.
 */
public final class KotshiDirectMessageJsonAdapter extends NamedJsonAdapter<DirectMessage> {

    /**
     * Index order here must match cases 0 through 4 in fromJson.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "_id",
            "_updatedAt",
            "t",
            "ts",
            "usernames");

    private final JsonAdapter<Long> updatedAtAdapter;
    private final JsonAdapter<RoomType> typeAdapter;
    private final JsonAdapter<Long> timestampAdapter;
    private final JsonAdapter<List<String>> usernamesAdapter;

    public KotshiDirectMessageJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(DirectMessage)");
        // The boxed Long class is requested here, which lets updatedAt stay null. The ISO8601Date
        // qualifier selects the adapter registered for that annotation rather than a plain number
        // adapter.
        this.updatedAtAdapter = moshi.adapter(Long.class, ISO8601Date.class);
        this.typeAdapter = moshi.adapter(RoomType.class);
        // Unlike updatedAt, this adapter is requested for primitive long, matching the required
        // timestamp that fromJson later unboxes.
        this.timestampAdapter = moshi.adapter(Long.TYPE, ISO8601Date.class);
        // A parameterized List<String> type is needed because List.class alone would not carry the
        // element type.
        this.usernamesAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
    }

    @Override public void toJson(JsonWriter writer, DirectMessage value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("_id");
        writer.value(value.getId());
        writer.name("_updatedAt");
        updatedAtAdapter.toJson(writer, value.getUpdatedAt());
        writer.name("t");
        typeAdapter.toJson(writer, value.getType());
        writer.name("ts");
        timestampAdapter.toJson(writer, value.getTimestamp());
        writer.name("usernames");
        usernamesAdapter.toJson(writer, value.getUsernames());
        writer.endObject();
    }

    @Override public DirectMessage fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        StringBuilder missingProperties = null;
        Long updatedAt = null;
        RoomType type = null;
        Long timestamp = null;
        List<String> usernames = null;
        String id = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    // A null _id is consumed and leaves id null, so it is reported as missing
                    // below.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        id = reader.nextString();
                    }
                    break;
                case 1:
                    // Delegated values are not peeked for NULL here. Whatever the adapter returns
                    // for a JSON null is stored as-is, and it is then judged by the checks after
                    // the loop.
                    updatedAt = updatedAtAdapter.fromJson(reader);
                    break;
                case 2:
                    type = typeAdapter.fromJson(reader);
                    break;
                case 3:
                    timestamp = timestampAdapter.fromJson(reader);
                    break;
                case 4:
                    usernames = usernamesAdapter.fromJson(reader);
                    break;
                default:
                    reader.nextName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (id == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "id");
        }
        // This check must run before timestamp.longValue() in the constructor call, or an absent
        // "ts" would throw an unhelpful unboxing exception instead of the named-property message.
        if (timestamp == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "timestamp");
        }
        if (usernames == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "usernames");
        }
        if (missingProperties != null) {
            throw new NullPointerException(missingProperties.toString());
        }
        // updatedAt and type are passed through unchecked, so a DirectMessage built from
        // {"_id":"a","ts":…,"usernames":[]} has both set to null.
        return new DirectMessage(
            id,
            updatedAt,
            type,
            timestamp.longValue(),
            usernames
        );
    }
}
