/*
 * Builds the Retrofit used for authentication calls. On each get() it passes a freshly resolved
 * OkHttpClient and Moshi to NetworkModule.provideAuthRetrofit. Its inputs and return type match
 * the API and public Retrofit factories, so the three differ only in which module method they
 * call.
 */
package com.torravel.permitly.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideAuthRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideAuthRetrofit(clientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideAuthRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideAuthRetrofitFactory(clientProvider, moshiProvider);
  }

  public static Retrofit provideAuthRetrofit(OkHttpClient client, Moshi moshi) {
    // Rejects a null from the module, so a module that returns nothing fails at injection time.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRetrofit(client, moshi));
  }
}
