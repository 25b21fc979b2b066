/*
 * Plugs Gson into Retrofit in both directions. Each request or response type is resolved to a Gson
 * TypeAdapter and wrapped in a body converter. The Gson instance is fixed at construction and
 * shared by every converter the factory creates, so any adapter factories registered on it apply
 * to all calls.
 */
package com.lanvitor.fengche.fcnetwork.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import unnamed.GsonRequestBodyConverter;
import unnamed.GsonResponseBodyConverter;

/**
 * 用于gson的转换
 */
public final class StandRespGsonConverterFactory extends Converter.Factory {

    public static StandRespGsonConverterFactory create() {
        // A plain Gson has no custom adapters, so null strings stay null in this case.
        return create(new Gson());
    }

    public static StandRespGsonConverterFactory create(Gson gson) {
        return new StandRespGsonConverterFactory(gson);
    }

    private final Gson gson;

    private StandRespGsonConverterFactory(Gson gson) {
        // Fails at construction instead of at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every type is accepted and annotations are ignored, so this factory never returns null.
        // Retrofit asks later factories only when earlier ones return null, so any converter
        // factory added after this one is never reached.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
