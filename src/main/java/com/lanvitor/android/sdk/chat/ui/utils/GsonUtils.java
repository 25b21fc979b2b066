/*
 * Provides one lazily built, shared Gson instance whose int and boolean adapters accept loosely
 * typed JSON, so numbers, strings, booleans and null can all fill Integer, int, Boolean and
 * boolean fields. getGson is the only entry point, and it registers the nested adapters.
 */
package com.lanvitor.android.sdk.chat.ui.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtils {
    private GsonUtils() { }

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check also sees the
     * fully built Gson.
     */
    private volatile static Gson sGson;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed it from building Gson twice.
     */
    public static Gson getGson() {
        if (sGson == null) {
            synchronized (GsonUtils.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder()
                            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                            .create();
                }
            }
        }
        return sGson;
    }

    static class IntegerTypeAdapter extends TypeAdapter<Integer> {

        private IntegerTypeAdapter() {
        }

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            // Converts by token kind: a NUMBER goes through nextInt, so 3.5 or a value beyond int
            // range throws NumberFormatException; the string "12" gives 12, "" gives 0 and "abc"
            // throws; JSON null stays null; true gives 1 and false gives 0; arrays and objects
            // fall through to the exception.
            final JsonToken peek = in.peek();
            switch (peek) {
                case NUMBER:
                    return in.nextInt();
                case STRING:
                    final String nextString = in.nextString();
                    return nextString.isEmpty() ? 0 : Integer.valueOf(nextString);
                case NULL:
                    in.nextNull();
                    return null;
                case BOOLEAN:
                    return in.nextBoolean() ? 1 : 0;
            }
            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }

    }


    static class BooleanTypeAdapter extends TypeAdapter<Boolean> {

        private BooleanTypeAdapter() {
        }

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            // Mirrors the integer rules: a number is true when its int value is non-zero, so 2
            // gives true; a string goes through Boolean.parseBoolean, so "TRUE" gives true while
            // "yes" and "" give false.
            final JsonToken peek = in.peek();
            switch (peek) {
                case NUMBER:
                    return in.nextInt() != 0;
                case STRING:
                    final String nextString = in.nextString();
                    return nextString.isEmpty() ? false : Boolean.parseBoolean(nextString);
                case NULL:
                    in.nextNull();
                    return null;
                case BOOLEAN:
                    return in.nextBoolean();
            }
            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    }
}
