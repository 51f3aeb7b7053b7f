/*
 * Produces MainScaffoldViewModel objects for Dagger from an AuthRepository provider. create()
 * wraps the provider in a new factory; get() resolves it and passes the repository to newInstance,
 * which calls the constructor.
 */
package com.torravel.permitly.ui.navigation;

import com.torravel.permitly.core.auth.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainScaffoldViewModel_Factory implements Factory<MainScaffoldViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public MainScaffoldViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MainScaffoldViewModel get() {
    // Resolving the provider here, not in the constructor, defers the AuthRepository lookup until
    // a view model is actually requested, and each call builds a new view model.
    return newInstance(authRepositoryProvider.get());
  }

  public static MainScaffoldViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new MainScaffoldViewModel_Factory(authRepositoryProvider);
  }

  public static MainScaffoldViewModel newInstance(AuthRepository authRepository) {
    return new MainScaffoldViewModel(authRepository);
  }
}
