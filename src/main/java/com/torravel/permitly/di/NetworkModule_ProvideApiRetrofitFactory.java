/*
 * Builds the API-side Retrofit from an OkHttpClient and a Moshi instance by delegating to
 * NetworkModule.provideApiRetrofit. Which client arrives through clientProvider depends on how the
 * component is wired, not on this class. get() resolves the client before Moshi and calls the
 * module again on every invocation.
 */
package com.torravel.permitly.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideApiRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideApiRetrofit(clientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideApiRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideApiRetrofitFactory(clientProvider, moshiProvider);
  }

  public static Retrofit provideApiRetrofit(OkHttpClient client, Moshi moshi) {
    // A null Retrofit from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiRetrofit(client, moshi));
  }
}
