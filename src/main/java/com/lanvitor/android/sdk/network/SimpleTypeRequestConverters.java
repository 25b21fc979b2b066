/*
 * A Retrofit converter factory that sends boxed numbers, Boolean, String and primitive types as a
 * plain-text request body built from toString(). Any other type gets null, so Retrofit moves on to
 * the next factory.
 */
package com.lanvitor.android.sdk.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * converter the simple object to string
 */
public final class SimpleTypeRequestConverters extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter (Type type, Annotation[] parameterAnnotations,
                                                           Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type instanceof Class<?>) {
            Class<?> clazz = (Class<?>) type;
            // An Integer or an int 42 becomes the body "42"; a Character, or a parameterized type
            // such as List<String>, which is not a Class, gets null.
            if (Number.class.isAssignableFrom(clazz)
                    || clazz == Boolean.class || clazz == String.class || clazz.isPrimitive()) {
                return StringRequestBodyConverter.INSTANCE;
            }
        }
        return null;
    }

    static final class StringRequestBodyConverter implements Converter<Object, RequestBody> {

        static final StringRequestBodyConverter INSTANCE = new StringRequestBodyConverter();

        private StringRequestBodyConverter() {}

        @Override
        public RequestBody convert(Object value) throws IOException {
            // With a null media type, the body carries no Content-Type.
            return RequestBody.create(null, value.toString());
        }
    }
}
