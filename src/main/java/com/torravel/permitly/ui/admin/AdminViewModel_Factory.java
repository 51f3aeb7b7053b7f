/*
 * Supplies AdminViewModel objects to Dagger: create() wraps a PermitlyApi provider in a new
 * factory, and each get() resolves that provider and passes the result to newInstance, which runs
 * the constructor.
 */
package com.torravel.permitly.ui.admin;

import com.torravel.permitly.core.network.PermitlyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminViewModel_Factory implements Factory<AdminViewModel> {
  private final Provider<PermitlyApi> apiProvider;

  public AdminViewModel_Factory(Provider<PermitlyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AdminViewModel get() {
    // The provider is resolved on every call, so each get() returns a new view model.
    return newInstance(apiProvider.get());
  }

  public static AdminViewModel_Factory create(Provider<PermitlyApi> apiProvider) {
    return new AdminViewModel_Factory(apiProvider);
  }

  public static AdminViewModel newInstance(PermitlyApi api) {
    return new AdminViewModel(api);
  }
}
