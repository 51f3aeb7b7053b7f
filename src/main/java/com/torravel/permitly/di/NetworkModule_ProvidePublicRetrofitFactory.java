/*
 * Builds the public Retrofit by passing an OkHttpClient and Moshi, both resolved on each get(), to
 * NetworkModule.providePublicRetrofit. The client comes from whatever provider the component
 * supplies, not necessarily the public client factory.
 */
package com.torravel.permitly.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePublicRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvidePublicRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return providePublicRetrofit(clientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvidePublicRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvidePublicRetrofitFactory(clientProvider, moshiProvider);
  }

  public static Retrofit providePublicRetrofit(OkHttpClient client, Moshi moshi) {
    // Throws when the module returns null, so a missing Retrofit surfaces here and not in a later
    // API call.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePublicRetrofit(client, moshi));
  }
}
