/*
 * Makes Gson read a JSON null as an empty String, while writing keeps null as JSON null. Gson asks
 * the factory once for each type it meets, and only String gets the adapter. Every other type gets
 * null back, so Gson moves on to its other factories.
 */
package com.lanvitor.fengche.fcnetwork.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 用于gson把null字符串转成空字符串
 */
public class NullStringToEmptyAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Compares the exact raw class, so only String itself matches. Returning null tells Gson
        // this factory does not handle the type.
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringAdapter();
    }

    static class StringAdapter extends TypeAdapter<String> {
        private StringAdapter() {
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            return readString(reader);
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writeString(writer, (String) value);
        }

        public String readString(JsonReader reader) throws IOException {
            // The null token is consumed before returning so the reader moves past it; e.g.
            // {"name":null} reads name as "".
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        public void writeString(JsonWriter writer, String value) throws IOException {
            // Writing is not the mirror of reading: a null String is written as JSON null, not as
            // "".
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
