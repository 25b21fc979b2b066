/*
 * Holds process-wide registries of Retrofit build listeners, service extensions and OkHttp
 * interceptors, each a static list guarded by synchronizing on itself. applyBuildListeners is the
 * build-time path: it derives an OkHttpClient.Builder from the call factory and lets listeners
 * customise it. It then appends one interceptor over the shared interceptor list, installs the
 * built client on the Retrofit builder, and gives listeners the final builder and factory.
 * notifyExecute forwards each execution to a snapshot of the registered extensions.
 */
package retrofit2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.ext.InterceptorRefList;
import retrofit2.ext.OnRetrofitBuildListener;

import unnamed.Preconditions;

public final class GlobalExtPool {
    private static final List<OnRetrofitBuildListener> retrofitBuildListeners = new ArrayList<>();
    private static final List<ServiceExtension> serviceExtensions = new ArrayList<>();
    private static final List<Interceptor> httpInterceptors = new ArrayList<>();

    /**
     * Iterates a copy, so an extension may register or unregister extensions during the callback
     * without a ConcurrentModificationException.
     */
    static void notifyExecute(Class<?> service, Method method, @Nullable Object[] args) {
        for (ServiceExtension extension : getGlobalServiceExtensions()) {
            extension.onExecute(service, method, args);
        }
    }

    static void applyBuildListeners(Retrofit.Builder retrofitBuilder, @Nullable okhttp3.Call.Factory callFactory) {
        OkHttpClient.Builder okBuilder;
        // A null factory starts a default client and an OkHttpClient is copied via newBuilder. Any
        // other factory leaves okBuilder null, so listeners only get onCreateRetrofit.
        if (callFactory == null) {
            okBuilder = new OkHttpClient.Builder();
        } else if (callFactory instanceof OkHttpClient) {
            okBuilder = ((OkHttpClient) callFactory).newBuilder();
        } else {
            okBuilder = null;
        }

        List<OnRetrofitBuildListener> listeners;
        // The snapshot is taken once, so both callback loops see the same listeners even if the
        // list changes meanwhile.
        synchronized (retrofitBuildListeners) {
            listeners = new ArrayList<>(retrofitBuildListeners);
        }

        if (okBuilder != null) {
            for (OnRetrofitBuildListener listener : listeners) {
                listener.onCreateOkHttpClient(okBuilder);
            }
            // Receives the shared list itself, not a snapshot, and is added after every listener
            // has had onCreateOkHttpClient.
            okBuilder.addInterceptor(new InterceptorRefList(httpInterceptors));
        }
        if (okBuilder != null) {
            // Reassigning callFactory lets onCreateRetrofit see the newly built client instead of
            // the caller's factory.
            callFactory = okBuilder.build();
            retrofitBuilder.client((OkHttpClient) callFactory);
        }

        for (OnRetrofitBuildListener listener : listeners) {
            listener.onCreateRetrofit(retrofitBuilder, callFactory);
        }
    }

    public static void addOnRetrofitBuildListener(OnRetrofitBuildListener listener) {
        synchronized (retrofitBuildListeners) {
            retrofitBuildListeners.add(Preconditions.checkNotNull(listener, "listener == null"));
        }
    }

    public static boolean removeOnRetrofitBuildListener(OnRetrofitBuildListener listener) {
        synchronized (retrofitBuildListeners) {
            // Returns whether the listener was present; add does not reject duplicates, and only
            // the first match is removed.
            return retrofitBuildListeners.remove(Preconditions.checkNotNull(listener, "listener == null"));
        }
    }

    public static void addGlobalServiceExtension(ServiceExtension extension) {
        synchronized (serviceExtensions) {
            serviceExtensions.add(Preconditions.checkNotNull(extension, "extension == null"));
        }
    }

    public static void removeGlobalServiceExtension(ServiceExtension extension) {
        synchronized (serviceExtensions) {
            serviceExtensions.remove(Preconditions.checkNotNull(extension, "extension == null"));
        }
    }

    public static List<ServiceExtension> getGlobalServiceExtensions() {
        synchronized (serviceExtensions) {
            return new ArrayList<>(serviceExtensions);
        }
    }

    public static void addGlobalHttpInterceptor(Interceptor interceptor) {
        synchronized (httpInterceptors) {
            httpInterceptors.add(Preconditions.checkNotNull(interceptor, "interceptor == null"));
        }
    }

    public static void removeGlobalHttpInterceptor(Interceptor interceptor) {
        synchronized (httpInterceptors) {
            httpInterceptors.remove(Preconditions.checkNotNull(interceptor, "interceptor == null"));
        }
    }

    public static List<Interceptor> getGlobalHttpInterceptor() {
        synchronized (httpInterceptors) {
            return new ArrayList<>(httpInterceptors);
        }
    }
}
