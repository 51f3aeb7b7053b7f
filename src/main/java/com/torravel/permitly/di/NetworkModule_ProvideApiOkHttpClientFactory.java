/*
 * Provides the OkHttpClient for API calls by passing an AuthInterceptor and a TokenAuthenticator
 * to NetworkModule.provideApiOkHttpClient. get() resolves both providers each time and calls the
 * module again. The static method delegates to the shared module instance and rejects a null
 * result. A module method that returns null therefore fails at injection with a
 * NullPointerException rather than later, during a request.
 */
package com.torravel.permitly.di;

import com.torravel.permitly.core.network.AuthInterceptor;
import com.torravel.permitly.core.network.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public NetworkModule_ProvideApiOkHttpClientFactory(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideApiOkHttpClient(authInterceptorProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideApiOkHttpClientFactory create(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvideApiOkHttpClientFactory(authInterceptorProvider, tokenAuthenticatorProvider);
  }

  public static OkHttpClient provideApiOkHttpClient(AuthInterceptor authInterceptor,
      TokenAuthenticator tokenAuthenticator) {
    // checkNotNullFromProvides returns the client unchanged when it is non-null and throws when
    // the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiOkHttpClient(authInterceptor, tokenAuthenticator));
  }
}
