/*
 * Produces the PublicApi service by passing the Retrofit from retrofitProvider to
 * NetworkModule.providePublicApi. A new lookup happens on every get() call.
 */
package com.torravel.permitly.di;

import com.torravel.permitly.core.network.PublicApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePublicApiFactory implements Factory<PublicApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePublicApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PublicApi get() {
    return providePublicApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePublicApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePublicApiFactory(retrofitProvider);
  }

  public static PublicApi providePublicApi(Retrofit retrofit) {
    // Returns the module's result only when it is non-null; a null result throws at injection.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePublicApi(retrofit));
  }
}
