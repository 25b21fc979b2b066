/*
 * Parses a response body into a value through a Gson type adapter, with one fallback. If the first
 * read throws, the JSON is parsed again with its top-level "data" member removed. The body is read
 * into a string once, so both attempts work from the same text, and the finally block closes the
 * body whichever way the parse ends.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.lanvitor.fengche.fcnetwork.FCNetwork;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String logTag = FCNetwork.TAG;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T parseBody(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept in a local for the retry.
        String jacksonContent = value.string();
        JsonReader fgsonReader = gson.newJsonReader(new StringReader(jacksonContent));
        try {
            return adapter.read(fgsonReader);
        } catch (Exception e) {
            Log.w(logTag, e.getMessage(), e);
            return parseWithoutDataField(jacksonContent);
        } finally {
            value.close();
        }
    }

    private T parseWithoutDataField(String jacksonContent) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(jacksonContent);
            // If the text is not a JSON object this step throws and is only logged; the retry then
            // reads the unchanged text, so the adapter's own exception propagates.
            jsonObject.remove("data");
            jacksonContent = jsonObject.toString();
        } catch (Exception e) {
            Log.w(logTag, e.getMessage(), e);
        }
        JsonReader fgsonReader = gson.newJsonReader(new StringReader(jacksonContent));
        return adapter.read(fgsonReader);
    }
}
