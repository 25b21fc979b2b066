/*
 * Converts an AutoReply to and from a JSON object with the keys "autoReply" and "reply". toJson
 * writes both fields in a fixed order. fromJson walks the object's keys, matches each one by index
 * against OPTIONS, and skips any key it does not know. After the object closes, it throws a single
 * NullPointerException naming every required property that was absent or null. A JSON null for the
 * whole value maps to a Java null, and a null value is written as JSON null.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link AutoReply}.
 */
public final class KotshiAutoReplyJsonAdapter extends NamedJsonAdapter<AutoReply> {

    /**
     * The position of each name here is the case label it gets in fromJson: 0 is autoReply and 1
     * is reply, so reordering these strings requires reordering the cases.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "autoReply",
            "reply");

    public KotshiAutoReplyJsonAdapter() {
        super("KotshiJsonAdapter(AutoReply)");
    }

    @Override public void toJson(JsonWriter writer, AutoReply value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("autoReply");
        writer.value(value.getAutoReply());
        writer.name("reply");
        writer.value(value.getReply());
        writer.endObject();
    }

    @Override public AutoReply fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        StringBuilder missingProperties = null;
        boolean autoReply = false;
        // A separate flag is needed because a primitive boolean cannot be null; without it an
        // absent key would silently become false instead of being reported missing.
        boolean autoReply_set = false;
        String reply = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    // An explicit JSON null is consumed but leaves autoReply_set false, so it is
                    // treated the same as a missing key.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        autoReply = reader.nextBoolean();
                        autoReply_set = true;
                    }
                    break;
                case 1:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        reply = reader.nextString();
                    }
                    break;
                default:
                    // selectName returns -1 without consuming an unmatched name, so the name and
                    // then its value must both be read past here.
                    reader.nextName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Errors accumulate in one builder, so an empty object yields a single exception that
        // names both autoReply and reply.
        if (!autoReply_set) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "autoReply");
        }
        if (reply == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "reply");
        }
        if (missingProperties != null) {
            throw new NullPointerException(missingProperties.toString());
        }
        return new AutoReply(
            autoReply,
            reply
        );
    }
}
