/*
 * A Dagger Factory for RocketChatClientFactory. It keeps one provider for each of the seven
 * constructor arguments and passes their values positionally into the constructor when asked.
 * appName and appVersion are both plain Provider<String>, so only their order here and in the
 * constructor keeps the name and the version from being swapped.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.common.util.HttpErrorInterceptor;
import chat.rocket.common.util.PlatformLogger;
import chat.rocket.common.util.SocketErrorInterceptor;
import chat.rocket.core.TokenRepository;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RocketChatClientFactory_Factory implements Factory<RocketChatClientFactory> {
  /**
   * Providers are only stored here; none is asked until get or provideInstance runs.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<TokenRepository> repositoryProvider;

  private final Provider<PlatformLogger> loggerProvider;

  /**
   * Same type as appVersionProvider, so only position tells them apart.
   */
  private final Provider<String> appNameProvider;

  private final Provider<String> appVersionProvider;

  private final Provider<HttpErrorInterceptor> httpErrorInterceptorProvider;

  private final Provider<SocketErrorInterceptor> socketErrorInterceptorProvider;

  public RocketChatClientFactory_Factory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenRepository> repositoryProvider,
      Provider<PlatformLogger> loggerProvider,
      Provider<String> appNameProvider,
      Provider<String> appVersionProvider,
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<SocketErrorInterceptor> socketErrorInterceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.loggerProvider = loggerProvider;
    this.appNameProvider = appNameProvider;
    this.appVersionProvider = appVersionProvider;
    this.httpErrorInterceptorProvider = httpErrorInterceptorProvider;
    this.socketErrorInterceptorProvider = socketErrorInterceptorProvider;
  }

  @Override
  public RocketChatClientFactory get() {
    // Each call builds a new RocketChatClientFactory with its own empty client map, so one client
    // per url holds only within one such instance.
    return provideInstance(okHttpClientProvider, repositoryProvider, loggerProvider, appNameProvider, appVersionProvider, httpErrorInterceptorProvider, socketErrorInterceptorProvider);
  }

  public static RocketChatClientFactory provideInstance(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenRepository> repositoryProvider,
      Provider<PlatformLogger> loggerProvider,
      Provider<String> appNameProvider,
      Provider<String> appVersionProvider,
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<SocketErrorInterceptor> socketErrorInterceptorProvider) {
    // Argument order matches the constructor: HTTP client, token repository, logger, name,
    // version, then the HTTP and socket interceptors.
    return new RocketChatClientFactory(okHttpClientProvider.get(), repositoryProvider.get(), loggerProvider.get(), appNameProvider.get(), appVersionProvider.get(), httpErrorInterceptorProvider.get(), socketErrorInterceptorProvider.get());
  }

  public static RocketChatClientFactory_Factory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenRepository> repositoryProvider,
      Provider<PlatformLogger> loggerProvider,
      Provider<String> appNameProvider,
      Provider<String> appVersionProvider,
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<SocketErrorInterceptor> socketErrorInterceptorProvider) {
    // Wraps the providers without calling them.
    return new RocketChatClientFactory_Factory(okHttpClientProvider, repositoryProvider, loggerProvider, appNameProvider, appVersionProvider, httpErrorInterceptorProvider, socketErrorInterceptorProvider);
  }

  /**
   * Takes ready values instead of providers, for callers that already hold them; the same argument
   * order applies.
   */
  public static RocketChatClientFactory newRocketChatClientFactory(OkHttpClient okHttpClient, TokenRepository repository, PlatformLogger logger, String appName, String appVersion, HttpErrorInterceptor httpErrorInterceptor, SocketErrorInterceptor socketErrorInterceptor) {
    return new RocketChatClientFactory(okHttpClient, repository, logger, appName, appVersion, httpErrorInterceptor, socketErrorInterceptor);
  }
}
