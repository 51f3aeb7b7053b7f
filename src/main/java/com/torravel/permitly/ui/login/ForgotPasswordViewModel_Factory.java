/*
 * Creates ForgotPasswordViewModel objects for Dagger from two providers, one for PublicApi and one
 * for Moshi. create() stores both in a new factory, and get() resolves them and passes them to
 * newInstance, which calls the two-argument constructor.
 */
package com.torravel.permitly.ui.login;

import com.squareup.moshi.Moshi;
import com.torravel.permitly.core.network.PublicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<PublicApi> publicApiProvider;

  private final Provider<Moshi> moshiProvider;

  public ForgotPasswordViewModel_Factory(Provider<PublicApi> publicApiProvider,
      Provider<Moshi> moshiProvider) {
    this.publicApiProvider = publicApiProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // Arguments are resolved in constructor order, PublicApi first and then Moshi, and every call
    // builds a new view model from them.
    return newInstance(publicApiProvider.get(), moshiProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(Provider<PublicApi> publicApiProvider,
      Provider<Moshi> moshiProvider) {
    return new ForgotPasswordViewModel_Factory(publicApiProvider, moshiProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without going through
   * providers.
   */
  public static ForgotPasswordViewModel newInstance(PublicApi publicApi, Moshi moshi) {
    return new ForgotPasswordViewModel(publicApi, moshi);
  }
}
