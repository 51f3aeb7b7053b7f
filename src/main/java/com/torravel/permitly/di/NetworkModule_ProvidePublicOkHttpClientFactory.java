/*
 * Provides an OkHttpClient that needs no dependencies by calling
 * NetworkModule.providePublicOkHttpClient, which is why this factory has no fields.
 */
package com.torravel.permitly.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidePublicOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    // The factory is shared, but get() still calls the module every time rather than caching a
    // client.
    return providePublicOkHttpClient();
  }

  public static NetworkModule_ProvidePublicOkHttpClientFactory create() {
    // InstanceHolder is initialised on first access to INSTANCE, so every create() call returns
    // the same stateless factory. The JVM's class initialisation makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient providePublicOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePublicOkHttpClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvidePublicOkHttpClientFactory INSTANCE = new NetworkModule_ProvidePublicOkHttpClientFactory();
  }
}
