/*
 * Builds RateCalculatorViewModel instances for the dependency graph. The constructor keeps three
 * providers, and each get() call pulls one value from each of them in a fixed order (public API,
 * app API, auth repository) and passes them to newInstance, which runs the view model's
 * constructor. create is the static entry point that wires the providers, and newInstance also
 * serves callers that already hold the dependencies.
 */
package com.torravel.permitly.ui.rate;

import com.torravel.permitly.core.auth.AuthRepository;
import com.torravel.permitly.core.network.PermitlyApi;
import com.torravel.permitly.core.network.PublicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateCalculatorViewModel_Factory implements Factory<RateCalculatorViewModel> {
  private final Provider<PublicApi> publicApiProvider;

  private final Provider<PermitlyApi> permitlyApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public RateCalculatorViewModel_Factory(Provider<PublicApi> publicApiProvider,
      Provider<PermitlyApi> permitlyApiProvider, Provider<AuthRepository> authRepositoryProvider) {
    this.publicApiProvider = publicApiProvider;
    this.permitlyApiProvider = permitlyApiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public RateCalculatorViewModel get() {
    // Nothing is cached here, so every call builds a new view model. Whether the three
    // dependencies are shared between view models is up to the providers passed in.
    return newInstance(publicApiProvider.get(), permitlyApiProvider.get(), authRepositoryProvider.get());
  }

  public static RateCalculatorViewModel_Factory create(Provider<PublicApi> publicApiProvider,
      Provider<PermitlyApi> permitlyApiProvider, Provider<AuthRepository> authRepositoryProvider) {
    return new RateCalculatorViewModel_Factory(publicApiProvider, permitlyApiProvider, authRepositoryProvider);
  }

  public static RateCalculatorViewModel newInstance(PublicApi publicApi, PermitlyApi permitlyApi,
      AuthRepository authRepository) {
    return new RateCalculatorViewModel(publicApi, permitlyApi, authRepository);
  }
}
