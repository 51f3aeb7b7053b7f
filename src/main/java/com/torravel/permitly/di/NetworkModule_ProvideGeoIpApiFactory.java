/*
 * Turns a Retrofit instance into a GeoIpApi by calling NetworkModule.provideGeoIpApi. The Retrofit
 * provider is resolved again on each get() call.
 */
package com.torravel.permitly.di;

import com.torravel.permitly.core.network.GeoIpApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGeoIpApiFactory implements Factory<GeoIpApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGeoIpApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GeoIpApi get() {
    return provideGeoIpApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGeoIpApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGeoIpApiFactory(retrofitProvider);
  }

  public static GeoIpApi provideGeoIpApi(Retrofit retrofit) {
    // A null from the module throws here; otherwise the service object is returned exactly as the
    // module produced it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGeoIpApi(retrofit));
  }
}
