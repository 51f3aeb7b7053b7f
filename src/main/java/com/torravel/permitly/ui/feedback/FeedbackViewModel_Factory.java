/*
 * Builds FeedbackViewModel objects for Dagger: create() stores a PublicApi provider in a new
 * factory, and get() resolves it and passes the result to newInstance, which calls the
 * constructor.
 */
package com.torravel.permitly.ui.feedback;

import com.torravel.permitly.core.network.PublicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  private final Provider<PublicApi> publicApiProvider;

  public FeedbackViewModel_Factory(Provider<PublicApi> publicApiProvider) {
    this.publicApiProvider = publicApiProvider;
  }

  @Override
  public FeedbackViewModel get() {
    // A fresh PublicApi lookup happens on each call, and newInstance always constructs, so
    // repeated get() calls never return the same view model.
    return newInstance(publicApiProvider.get());
  }

  public static FeedbackViewModel_Factory create(Provider<PublicApi> publicApiProvider) {
    return new FeedbackViewModel_Factory(publicApiProvider);
  }

  public static FeedbackViewModel newInstance(PublicApi publicApi) {
    return new FeedbackViewModel(publicApi);
  }
}
