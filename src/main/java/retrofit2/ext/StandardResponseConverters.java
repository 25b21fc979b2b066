/*
 * Wraps the next response converter for methods annotated with StandardResponse, adding a
 * business-level success check. Per response it buffers the body as text, lets the delegate decode
 * a copy, post-processes the result, then inspects the raw JSON and throws BizFailureException
 * carrying the decoded result when the check fails.
 */
package retrofit2.ext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.ext.bean.StdResponse;
import retrofit2.ext.bean.StdResponse2;

/**
 * standard response deserializing
 */
@SuppressWarnings("unchecked")
public final class StandardResponseConverters extends Converter.Factory {

    @Override public Converter<ResponseBody, ?> responseBodyConverter(
            final Type type, Annotation[] annotations, Retrofit retrofit) {

        StandardResponse sr = null;
        // There is no break, so if several StandardResponse annotations are present the last one
        // wins.
        for (Annotation annotation : annotations) {
            if (annotation instanceof StandardResponse) {
                sr = (StandardResponse) annotation;
            }
        }

        final Converter<ResponseBody, Object> delegate = (Converter<ResponseBody, Object>)
                retrofit.nextResponseBodyConverter(this, type, annotations);

        // Without the annotation the delegate is returned unchanged and this factory adds no work.
        if (sr == null || delegate == null) return delegate;

        final String key = sr.key();
        final int[] values = sr.value();

        return new Converter<ResponseBody, Object>() {
            @Override public Object convert(ResponseBody value) throws IOException {
                return readBody(value);
            }

            Object readBody(ResponseBody body) throws IOException {
                // The body stream can be read only once, so it is kept as text: one copy feeds the
                // delegate and the same text is parsed again for the status check.
                String string = body.string();
                ResponseBody copy = ResponseBody.create(body.contentType(), string);
                Object result = transformResponse(type, delegate, copy);
                // Example: key "code" with values {0} accepts {"code":"0"}, while code 5, a
                // missing key or non-object JSON all end in the failure below.
                if (key.length() > 0 && values.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        int code = Integer.parseInt(jsonObject.getString(key));
                        for (int value : values) {
                            if (code == value) return result;
                        }
                    } catch (JSONException ignored) {}
                    throw new BizFailureException(result);
                }

                // With no key or no values in the annotation, success is decided by StdResponse
                // instead.
                StdResponse<JSONObject> response = StdResponse
                        .create(string);

                if (response == null || !response.isSuccess()) {
                    throw new BizFailureException(result);
                }

                return result;
            }
        };
    }

    private static Object transformResponse(Type type, Converter<ResponseBody, ?> converter,
                                            ResponseBody value) throws IOException {
        Object result = converter.convert(value);
        // Transformable is tested first, so a result that is also a StdResponse only gets
        // transform().
        if (result instanceof Transformable) {
            ((Transformable) result).transform();
        } else if (result instanceof StdResponse) {
            ((StdResponse) result).performTransformIfNeed();
        } else if (result instanceof StdResponse2) {
            StdResponse2 sr2 = (StdResponse2) result;
            // Expects a parameterized declared type with at least two arguments; StdResponse2<A,
            // B> leads to performTransform(A.class, B.class).
            ParameterizedType pt = (ParameterizedType) type;
            Type supplier = getParameterUpperBound(0, pt);
            Type resultType = getParameterUpperBound(1, pt);
            sr2.performTransform(getRawType(supplier), getRawType(resultType));
        }
        return result;
    }
}
