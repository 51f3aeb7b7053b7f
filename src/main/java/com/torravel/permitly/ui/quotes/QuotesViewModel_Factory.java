/*
 * Builds QuotesViewModel instances from a single API provider. get() pulls the API from that
 * provider on every call and passes it to newInstance, which runs the constructor. create wraps a
 * provider in a new factory.
 */
package com.torravel.permitly.ui.quotes;

import com.torravel.permitly.core.network.PermitlyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotesViewModel_Factory implements Factory<QuotesViewModel> {
  private final Provider<PermitlyApi> apiProvider;

  public QuotesViewModel_Factory(Provider<PermitlyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public QuotesViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static QuotesViewModel_Factory create(Provider<PermitlyApi> apiProvider) {
    return new QuotesViewModel_Factory(apiProvider);
  }

  public static QuotesViewModel newInstance(PermitlyApi api) {
    return new QuotesViewModel(api);
  }
}
