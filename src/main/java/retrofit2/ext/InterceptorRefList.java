/*
 * Applies a shared, externally changed list of OkHttp interceptors as one interceptor. Each call
 * snapshots the list while holding that list's own monitor, then walks the snapshot through
 * RealChain objects, each pointing at the next index. After the last interceptor the request goes
 * to the enclosing chain, so code that edits the list must synchronize on the same list object.
 */
package retrofit2.ext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the interceptors of a shared list, copied under its lock on each call.
 */
public final class InterceptorRefList implements Interceptor {
    /**
     * Held by reference, not copied, so edits made by the owner apply from the next call on.
     */
    private final List<Interceptor> interceptors;

    public InterceptorRefList(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // The snapshot keeps edits to the shared list during a request from shifting indices in
        // the running chain.
        List<Interceptor> interceptors = new ArrayList<>();
        synchronized (this.interceptors) {
            interceptors.addAll(this.interceptors);
        }
        // With nothing registered, the request passes straight to the enclosing chain.
        if (interceptors.size() == 0) return chain.proceed(chain.request());
        Request originalRequest = chain.request();
        RealChain outerChain = new RealChain(interceptors, 0, originalRequest, chain);
        return outerChain.proceed(originalRequest);
    }

    public static final class RealChain implements Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request originalRequest;
        private final Chain outerChain;

        public RealChain(List<Interceptor> interceptors, int index, Request originalRequest, Chain outerChain) {
            this.interceptors = interceptors;
            this.index = index;
            this.originalRequest = originalRequest;
            this.outerChain = outerChain;
        }

        @Override public Request request() {
            return originalRequest;
        }

        @Override public Response proceed(Request request) throws IOException {
            // This class only creates chains with indices from 0 to size, so a larger index cannot
            // come from here.
            if (index > interceptors.size()) throw new AssertionError();
            if (index == interceptors.size()) {
                return outerChain.proceed(request);
            }

            // Example with two interceptors: chain 0 runs interceptor 0 with chain 1, which runs
            // interceptor 1 with chain 2, and at index 2 == size that chain passes its request to
            // the outer chain.
            RealChain chain = new RealChain(interceptors, index + 1, request, outerChain);
            Interceptor interceptor = interceptors.get(index);

            Response interceptedResponse = interceptor.intercept(chain);

            if (interceptedResponse == null) {
                throw new NullPointerException(
                        "interceptor " + interceptor + " returned null");
            }

            return interceptedResponse;
        }

        /**
         * Interceptors in the list see no connection through this wrapper.
         */
        @Override @Nullable public Connection connection() {
            return null;
        }

        // okhttp 3.14's Chain also carries the call and its timeouts: those of the enclosing chain.
        @Override public Call call() {
            return outerChain.call();
        }

        @Override public int connectTimeoutMillis() {
            return outerChain.connectTimeoutMillis();
        }

        @Override public Chain withConnectTimeout(int timeout, TimeUnit unit) {
            // Keeps the same position but wraps a reconfigured outer chain, so later interceptors
            // and the final call see the new timeout.
            return new RealChain(interceptors, index, originalRequest, outerChain.withConnectTimeout(timeout, unit));
        }

        @Override public int readTimeoutMillis() {
            return outerChain.readTimeoutMillis();
        }

        @Override public Chain withReadTimeout(int timeout, TimeUnit unit) {
            return new RealChain(interceptors, index, originalRequest, outerChain.withReadTimeout(timeout, unit));
        }

        @Override public int writeTimeoutMillis() {
            return outerChain.writeTimeoutMillis();
        }

        @Override public Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return new RealChain(interceptors, index, originalRequest, outerChain.withWriteTimeout(timeout, unit));
        }
    }
}
