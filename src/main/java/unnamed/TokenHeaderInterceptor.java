/*
 * OkHttp interceptor that rebuilds each outgoing request with headers added in a fixed order:
 * every key in the shared HeaderMap, then the header-extra implementation's compiled map, then the
 * dynamic token and push id when they are non-empty. Request.Builder.header replaces any existing
 * value, so on a duplicate key the later source wins; checkDuplicateKey logs such keys as
 * warnings. init creates the static instance that getToken reads.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.fengche.fcnetwork.FCNetwork;
import com.lanvitor.fengche.fcnetwork.IHeaderExtra;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenHeaderInterceptor implements Interceptor {

    private final IHeaderExtra headerExtra;

    public static String getToken() {
        // Returns an empty string until init has been called.
        return instance == null ? "" : instance.headerExtra.getDynamicToken();
    }

    private static TokenHeaderInterceptor instance;

    public static TokenHeaderInterceptor init(@NonNull IHeaderExtra headerExtra) {
        // Each call replaces the previously stored instance.
        instance = new TokenHeaderInterceptor(headerExtra);
        return instance;
    }

    private TokenHeaderInterceptor(@NonNull IHeaderExtra headerExtra) {
        this.headerExtra = headerExtra;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // add params according to rule
        for (String key : HeaderUtils.getHeaderMap().keySet()) {
            builder.header(key, HeaderMapUtils.getValue(key, HeaderUtils.getHeaderMap()));
        }

        // add extra params from the header extra implementation
        ArrayMap<String, String> extraParam = headerExtra.getCompileHeaderExtra();
        for (String key : extraParam.keySet()) {
            checkDuplicateKey(key, extraParam);
            builder.header(key, HeaderMapUtils.getValue(key, extraParam));
        }

        String token = headerExtra.getDynamicToken();
        if (!TextUtils.isEmpty(token)) {
            // The same token is sent under two header names.
            builder.header("TT", token);
            builder.header("_security_token", token);
        }

        String jPushID = headerExtra.getDynamicJPushID();
        if (!TextUtils.isEmpty(jPushID)) {
            builder.header("jPushId", jPushID);
        }

        return chain.proceed(builder.build());
    }

    private void checkDuplicateKey(String key, ArrayMap<String, String> extraParam) {
        // Only logs a warning; the value from the extra map still replaces the registered one.
        if(HeaderMapUtils.isNotEmpty(extraParam) && HeaderUtils.getHeaderMap().containsKey(key)) {
            Log.w(FCNetwork.TAG, String.format(
                    "The register Key %s duplicated by mIHeaderExtra Implementation K=%s : V=%s",
                    key, key, extraParam.get(key)));
        }
    }
}
