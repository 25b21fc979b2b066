/*
 * Supplies Retrofit response body converters that turn the whole body into a String, an org.json
 * JSONObject or a JSONArray, chosen by exact match of the declared return type. Each converter is
 * a stateless singleton that reads the body as text, parses it if needed, and closes the body
 * whether or not reading succeeds. Any other type yields null, which lets Retrofit try the next
 * registered factory.
 */
package retrofit2.ext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Response body converters for String and org.json types.
 */
public final class OrgJsonResponseBodyConverters extends Converter.Factory {

    /**
     * Only these exact classes match, so a subclass or a generic type such as List<JSONObject> is
     * left to other factories.
     */
    @Override public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        try {
            if (type == String.class) return JsonStringConverter.INSTANCE;
            if (type == JSONObject.class) return JsonObjectConverter.INSTANCE;
            if (type == JSONArray.class) return JsonArrayConverter.INSTANCE;
        } catch (Throwable ignored) {}

        return null;
    }

    /**
     * Overlaps with the String converter of the primitive factory, and Retrofit uses whichever
     * factory was registered earlier.
     */
    static final class JsonStringConverter implements Converter<ResponseBody, String> {
        static final JsonStringConverter INSTANCE = new JsonStringConverter();

        private JsonStringConverter() {}

        @Override public String convert(ResponseBody value) throws IOException {
            return readString(value);
        }

        public String readString(ResponseBody body) throws IOException {
            try {
                return body.string();
            } finally {
                body.close();
            }
        }
    }

    static final class JsonObjectConverter implements Converter<ResponseBody, JSONObject> {
        static final JsonObjectConverter INSTANCE = new JsonObjectConverter();

        private JsonObjectConverter() {}

        @Override public JSONObject convert(ResponseBody value) throws IOException {
            return readObject(value);
        }

        public JSONObject readObject(ResponseBody body) throws IOException {
            try {
                return new JSONObject(body.string());
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                body.close();
            }
        }
    }

    static final class JsonArrayConverter implements Converter<ResponseBody, JSONArray> {
        static final JsonArrayConverter INSTANCE = new JsonArrayConverter();

        private JsonArrayConverter() {}

        @Override public JSONArray convert(ResponseBody value) throws IOException {
            return readArray(value);
        }

        public JSONArray readArray(ResponseBody body) throws IOException {
            try {
                return new JSONArray(body.string());
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                body.close();
            }
        }
    }

}
