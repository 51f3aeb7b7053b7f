/*
 * Turns a Retrofit instance into the PermitlyApi service via NetworkModule.providePermitlyApi. The
 * PdfExporter factory consumes that service, so this sits between a Retrofit provider and exporter
 * construction.
 */
package com.torravel.permitly.di;

import com.torravel.permitly.core.network.PermitlyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePermitlyApiFactory implements Factory<PermitlyApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePermitlyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PermitlyApi get() {
    return providePermitlyApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePermitlyApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePermitlyApiFactory(retrofitProvider);
  }

  public static PermitlyApi providePermitlyApi(Retrofit retrofit) {
    // If the module returns null, this throws before any consumer such as the exporter receives
    // the service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePermitlyApi(retrofit));
  }
}
