/*
 * Supplies PdfExporter objects by resolving the Context and PermitlyApi providers on each get()
 * call and handing both to the constructor through newInstance.
 */
package com.torravel.permitly.core.quotes;

import android.content.Context;

import com.torravel.permitly.core.network.PermitlyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PdfExporter_Factory implements Factory<PdfExporter> {
  private final Provider<Context> contextProvider;

  private final Provider<PermitlyApi> apiProvider;

  public PdfExporter_Factory(Provider<Context> contextProvider, Provider<PermitlyApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public PdfExporter get() {
    // The factory keeps no instance of its own, so each call constructs a new exporter.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static PdfExporter_Factory create(Provider<Context> contextProvider,
      Provider<PermitlyApi> apiProvider) {
    return new PdfExporter_Factory(contextProvider, apiProvider);
  }

  public static PdfExporter newInstance(Context context, PermitlyApi api) {
    return new PdfExporter(context, api);
  }
}
