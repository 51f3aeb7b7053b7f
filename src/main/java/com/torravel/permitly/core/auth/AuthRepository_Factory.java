/*
 * Supplies AuthRepository objects through Dagger's Factory interface. The factory holds one
 * provider per constructor argument, and each get() call pulls a fresh value from each provider,
 * left to right (auth API, token store, Moshi), and passes them to newInstance. create() only
 * stores the providers, so no dependency is resolved until get() runs.
 */
package com.torravel.permitly.core.auth;

import com.squareup.moshi.Moshi;
import com.torravel.permitly.core.network.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<Moshi> moshiProvider;

  public AuthRepository_Factory(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<Moshi> moshiProvider) {
    this.authApiProvider = authApiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AuthRepository get() {
    return newInstance(authApiProvider.get(), tokenStoreProvider.get(), moshiProvider.get());
  }

  public static AuthRepository_Factory create(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<Moshi> moshiProvider) {
    return new AuthRepository_Factory(authApiProvider, tokenStoreProvider, moshiProvider);
  }

  /**
   * This bypasses the providers, so callers that already hold the three values can build a
   * repository directly.
   */
  public static AuthRepository newInstance(AuthApi authApi, TokenStore tokenStore, Moshi moshi) {
    return new AuthRepository(authApi, tokenStore, moshi);
  }
}
