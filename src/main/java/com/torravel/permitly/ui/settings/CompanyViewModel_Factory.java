/*
 * Builds CompanyViewModel instances through Dagger's Factory interface. The factory keeps one
 * Provider per constructor dependency and resolves none of them until get() runs. At that point it
 * asks each provider in turn, context, API, auth repository, then Moshi, and passes the results to
 * newInstance.
 */
package com.torravel.permitly.ui.settings;

import android.content.Context;

import com.squareup.moshi.Moshi;
import com.torravel.permitly.core.auth.AuthRepository;
import com.torravel.permitly.core.network.PermitlyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanyViewModel_Factory implements Factory<CompanyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PermitlyApi> apiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Moshi> moshiProvider;

  public CompanyViewModel_Factory(Provider<Context> contextProvider,
      Provider<PermitlyApi> apiProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CompanyViewModel get() {
    // Providers are read on every call rather than at construction. Whether repeated calls share
    // dependency instances depends on how each provider is scoped, not on this factory.
    return newInstance(contextProvider.get(), apiProvider.get(), authRepositoryProvider.get(), moshiProvider.get());
  }

  /**
   * Only wraps the given providers. Nothing is resolved here, so a provider that would fail only
   * fails later, inside get().
   */
  public static CompanyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PermitlyApi> apiProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<Moshi> moshiProvider) {
    return new CompanyViewModel_Factory(contextProvider, apiProvider, authRepositoryProvider, moshiProvider);
  }

  /**
   * A plain constructor call with no provider lookup, usable when the dependencies are already in
   * hand. Its parameter order mirrors the CompanyViewModel constructor.
   */
  public static CompanyViewModel newInstance(Context context, PermitlyApi api,
      AuthRepository authRepository, Moshi moshi) {
    return new CompanyViewModel(context, api, authRepository, moshi);
  }
}
