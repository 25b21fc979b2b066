/*
 * Converts a LoginResult to and from a JSON object holding the strings "userId" and "authToken"
 * and a nested "me" object. The nested object is handled by the Myself adapter fetched from Moshi
 * in the constructor. fromJson skips unknown keys, then requires all three values to be non-null.
 * It reports every missing one in a single NullPointerException before constructing the result. A
 * JSON null for the whole value reads as null, and a null value is written as JSON null.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link LoginResult}.
 */
public final class KotshiLoginResultJsonAdapter extends NamedJsonAdapter<LoginResult> {

    /**
     * The order of these names fixes the case indices used in fromJson: 0 for userId, 1 for
     * authToken, 2 for me.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "userId",
            "authToken",
            "me");

    private final JsonAdapter<Myself> meAdapter;

    public KotshiLoginResultJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(LoginResult)");
        // The adapter is resolved once per instance and reused for every read and write of the
        // nested object.
        this.meAdapter = moshi.adapter(Myself.class);
    }

    @Override public void toJson(JsonWriter writer, LoginResult value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("userId");
        writer.value(value.getUserId());
        writer.name("authToken");
        writer.value(value.getAuthToken());
        writer.name("me");
        // The nested object's shape is entirely defined by the Myself adapter; this class only
        // supplies the "me" key.
        meAdapter.toJson(writer, value.getMe());
        writer.endObject();
    }

    @Override public LoginResult fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        StringBuilder missingProperties = null;
        String userId = null;
        String authToken = null;
        Myself me = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        userId = reader.nextString();
                    }
                    break;
                case 1:
                    // An explicit null authToken is consumed and treated as missing, the same as
                    // an absent key.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        authToken = reader.nextString();
                    }
                    break;
                case 2:
                    // Whatever meAdapter returns, including null, is stored; a null result is
                    // reported as missing by the check below.
                    me = meAdapter.fromJson(reader);
                    break;
                default:
                    reader.nextName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // For example, {"userId":"u"} passes this check but fails the next two, so one exception
        // names both authToken and me.
        if (userId == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "userId");
        }
        if (authToken == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "authToken");
        }
        if (me == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "me");
        }
        if (missingProperties != null) {
            throw new NullPointerException(missingProperties.toString());
        }
        return new LoginResult(
            userId,
            authToken,
            me
        );
    }
}
