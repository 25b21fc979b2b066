/*
 * Sets up the HTTP client used by React Native networking, once per process. The first init call
 * replaces or wraps the provider's shared OkHttpClient so that it carries the configured SSL
 * socket factory, the trust manager and the interceptor as a network interceptor. It also
 * registers lifecycle callbacks: whenever a React activity starts, they hook that activity's
 * instance manager so the interceptor is added to the shared client once the React context is
 * ready. Later init calls only log a warning, and their config is ignored. Most of this goes
 * through reflection, and failures are logged rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.netinfo.NetInfoModule;
import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络相关配置<br/>
 * 该模块会：<br/>
 * 1. 向RN所用的OkHttpClient注入SSLSocketFactory和网络拦截器<br/>
 * 2. 在Activity启动时向RN的ReactInstanceManager注册监听<br/>
 */
public class ReactNetworkInitializer {

    private static volatile ReactNetworkInitializer instance;

    public static void init(Application application, NetworkConfig networkConfig) {
        // Double-checked locking on a volatile field. The check outside the lock keeps later calls
        // cheap, and the check inside it lets only one of two racing first calls create the
        // instance.
        if (instance == null) {
            synchronized (ReactNetworkInitializer.class) {
                if (instance == null) {
                    instance = new ReactNetworkInitializer(application, networkConfig);
                    // Runs inside the lock, so the client is configured only once, right after the
                    // constructor has registered the lifecycle callbacks.
                    initRn(networkConfig);
                } else {
                    Log.w("SAI-RNNetWork", "已经初始化，以第一次的初始化配置为准");
                }
            }
        } else {
            Log.w("SAI-RNNetWork", "已经初始化，以第一次的初始化配置为准");
        }
    }

    private static void initRn(final NetworkConfig networkConfig) {
        try {
            OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
            Class<?> cl = OkHttpClientProvider.class;
            // Looks up a static replaceOkHttpClient method by reflection, so a null receiver is
            // enough. If the provider has no such method, getMethod throws and the catch block
            // uses the factory API instead.
            Method me = cl.getMethod("replaceOkHttpClient", OkHttpClient.class);
            me.setAccessible(true);
            me.invoke(null, buildClient(client, networkConfig));
            Log.i("SAI-RNNetWork", "init for rn 0.43");
        } catch (Throwable t) {
            // Builds one base client here. Whenever the provider later asks the factory for a
            // client, it gets a new client built from this base with the config applied.
            final OkHttpClient client = OkHttpClientProvider.createClientBuilder().build();
            OkHttpClientProvider.setOkHttpClientFactory(new OkHttpClientFactory() {
                @Override
                public OkHttpClient createNewNetworkModuleClient() {
                    return buildClient(client, networkConfig);
                }
            });
            Log.i("SAI-RNNetWork", "init for rn 0.61");
        }
    }


    /**
     * Only onActivityStarted does any work. It runs on every start, including when the same
     * activity is started again, so a listener can be registered many times; the contains check
     * inside the listener keeps the interceptor from being added twice.
     */
    private ReactNetworkInitializer(Application application, final NetworkConfig config) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                try {
                    injectInterceptor(activity, config);
                } catch (Throwable e) {
                    Log.i("SAI-RNNetWork", "Not Supported interceptorRN");
                }
            }

            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * 向RN的ReactInstanceManager注册监听，用于注入拦截器
     */
    private void injectInterceptor(Activity activity, final NetworkConfig config) {
        // Skips activities that aren't ReactActivity and configs without an interceptor. The
        // delegate is read from the private mDelegate field, which is searched for from the
        // activity's class upward so a field declared in a superclass is found too.
        ReactInstanceManager.ReactInstanceEventListener listener = null;
        if (activity instanceof ReactActivity) {
            ReactActivity reactActivity = (ReactActivity) activity;
            final Class<?> aClass = reactActivity.getClass();
            if (null == config.interceptor) return;
            try {
                Field field = findField(aClass, "mDelegate");
                if (field != null) {
                    field.setAccessible(true);
                }
                ReactActivityDelegate reactActivityDelegate = (ReactActivityDelegate) field.get(reactActivity);
                listener = new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                        context.getNativeModule(NetInfoModule.class);
                        if (context.hasActiveCatalystInstance()) {
                            try {
                                final OkHttpClient okHttpClient = OkHttpClientProvider.getOkHttpClient();
                                final Class<?> okClazz = okHttpClient.getClass();
                                Field interceptorField = okClazz.getDeclaredField("interceptors");
                                if (interceptorField != null) {
                                    interceptorField.setAccessible(true);
                                }
                                // Appends to the list held in the client's interceptors field
                                // directly, because a built client offers no way to change its
                                // interceptors. The contains check stops repeated activity starts
                                // from adding the same interceptor again.
                                List<Interceptor> interceptors = (List<Interceptor>) interceptorField.get(okHttpClient);
                                if (interceptors == null) {
                                    interceptors = new ArrayList<>();
                                }
                                if (!interceptors.contains(config.interceptor)) {
                                    interceptors.add(config.interceptor);
                                }
                                Field resetField = okClazz.getDeclaredField("interceptorsWithException");
                                if (resetField != null) {
                                    resetField.setAccessible(true);
                                }
                                // Sets a boolean field named interceptorsWithException to false on
                                // the client. If any step in this block fails, for example because
                                // this client class lacks that field, the failure is logged and
                                // the remaining steps are skipped.
                                resetField.set(okHttpClient, false);
                            } catch (Exception ex) {
                                Log.i("SAI-RNNetWork", "Inject Interceptor Failed in RN", ex);
                            }
                        }
                    }
                };
                // The listener only takes effect when the instance manager reports an initialized
                // context. An exception while reading the delegate is printed, and the activity is
                // left as it was.
                reactActivityDelegate.getReactInstanceManager().addReactInstanceEventListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks from clazz up through its superclasses and returns the first declared field with that
     * name, or null when no class up to the root declares it.
     */
    private Field findField(Class<?> clazz, String name) {
        Field field;
        do {
            try {
                field = clazz.getDeclaredField(name);
                break;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
                field = null;
            }
        } while (clazz != null);
        return field;
    }

    /**
     * 从给定的Client，基于给定的Config，生产RN网络所用的client
     */
    private static OkHttpClient buildClient(OkHttpClient client, NetworkConfig networkConfig) {
        // newBuilder starts from the given client's settings, so the result keeps its timeouts and
        // existing interceptors.
        OkHttpClient.Builder builder = client.newBuilder();
        // SSL settings are applied only when both the socket factory and the trust manager are
        // set; either one alone is ignored.
        if (networkConfig.sslSocketFactory != null && networkConfig.trustManager != null) {
            builder.sslSocketFactory(networkConfig.sslSocketFactory, networkConfig.trustManager);
        }
        boolean addInterceptor = networkConfig.interceptor != null;
        // Compares by identity, so the same interceptor instance is not added again to a client
        // that already has it. An equal but distinct instance would still be added.
        for (Interceptor interceptor : client.networkInterceptors()) {
            if (interceptor == networkConfig.interceptor) {
                addInterceptor = false;
                break;
            }
        }
        if (addInterceptor) {
            builder.addNetworkInterceptor(networkConfig.interceptor);
        }
        return builder.build();
    }

    /**
     * 网络配置
     */
    public static final class NetworkConfig {
        private X509TrustManager trustManager;
        private SSLSocketFactory sslSocketFactory;
        private Interceptor interceptor;

        /**
         * Each setter returns this so calls can be chained. Only the config passed to the first
         * init call is ever read.
         */
        public NetworkConfig setInterceptor(Interceptor interceptor) {
            assert null != interceptor;
            this.interceptor = interceptor;
            return this;
        }

        public NetworkConfig setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            assert null != interceptor;
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public NetworkConfig setTrustManager(X509TrustManager trustManager) {
            assert null != interceptor;
            this.trustManager = trustManager;
            return this;
        }
    }
}
