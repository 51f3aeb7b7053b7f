/*
 * Builds QuoteDetailViewModel instances from three providers: an Android Context, the app API and
 * a PdfExporter. Each get() call pulls one value from each provider in that order and passes them
 * to newInstance, which runs the view model's constructor. create wires the providers into a new
 * factory.
 */
package com.torravel.permitly.ui.quotes;

import android.content.Context;

import com.torravel.permitly.core.network.PermitlyApi;
import com.torravel.permitly.core.quotes.PdfExporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuoteDetailViewModel_Factory implements Factory<QuoteDetailViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PermitlyApi> apiProvider;

  private final Provider<PdfExporter> pdfExporterProvider;

  public QuoteDetailViewModel_Factory(Provider<Context> contextProvider,
      Provider<PermitlyApi> apiProvider, Provider<PdfExporter> pdfExporterProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.pdfExporterProvider = pdfExporterProvider;
  }

  @Override
  public QuoteDetailViewModel get() {
    // Nothing is cached, so every call constructs a new view model. Any sharing of the context,
    // API or exporter comes from the providers themselves.
    return newInstance(contextProvider.get(), apiProvider.get(), pdfExporterProvider.get());
  }

  public static QuoteDetailViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PermitlyApi> apiProvider, Provider<PdfExporter> pdfExporterProvider) {
    return new QuoteDetailViewModel_Factory(contextProvider, apiProvider, pdfExporterProvider);
  }

  public static QuoteDetailViewModel newInstance(Context context, PermitlyApi api,
      PdfExporter pdfExporter) {
    return new QuoteDetailViewModel(context, api, pdfExporter);
  }
}
