/*
 * Supplies Retrofit converters that return a response body as raw bytes or as a String, matched by
 * exact declared type, while other types get null so later factories are consulted. Both
 * converters are stateless singletons that read the whole body into memory and close it in a
 * finally block, even when reading throws.
 */
package retrofit2.ext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class PrimitiveResponseBodyConverters extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == byte[].class) return ByteArrayConverter.INSTANCE;
        if (type == String.class) return StringConverter.INSTANCE;

        return null;
    }

    static final class StringConverter implements Converter<ResponseBody, String> {
        static final StringConverter INSTANCE = new StringConverter();

        private StringConverter() {}

        @Override public String convert(ResponseBody value) throws IOException {
            return readString(value);
        }

        public String readString(ResponseBody body) throws IOException {
            try {
                // OkHttp decodes the text with the charset of the body's content type, falling
                // back to UTF-8.
                return body.string();
            } finally {
                body.close();
            }
        }
    }

    static final class ByteArrayConverter implements Converter<ResponseBody, byte[]> {
        static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

        private ByteArrayConverter() {}

        @Override public byte[] convert(ResponseBody value) throws IOException {
            return readBytes(value);
        }

        public byte[] readBytes(ResponseBody body) throws IOException {
            try {
                // The whole body is buffered at once into a single array.
                return body.bytes();
            } finally {
                body.close();
            }
        }
    }
}
