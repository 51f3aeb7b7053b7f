/*
 * Builds UpgradeViewModel instances through Dagger's Factory interface from four providers:
 * context, GeoIpApi, PermitlyApi and Moshi. Construction and create() only store the providers.
 * get() resolves all four in that order and forwards them to newInstance, which calls the
 * UpgradeViewModel constructor.
 */
package com.torravel.permitly.ui.upgrade;

import android.content.Context;

import com.squareup.moshi.Moshi;
import com.torravel.permitly.core.network.GeoIpApi;
import com.torravel.permitly.core.network.PermitlyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeViewModel_Factory implements Factory<UpgradeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GeoIpApi> geoIpApiProvider;

  private final Provider<PermitlyApi> permitlyApiProvider;

  private final Provider<Moshi> moshiProvider;

  public UpgradeViewModel_Factory(Provider<Context> contextProvider,
      Provider<GeoIpApi> geoIpApiProvider, Provider<PermitlyApi> permitlyApiProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.geoIpApiProvider = geoIpApiProvider;
    this.permitlyApiProvider = permitlyApiProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public UpgradeViewModel get() {
    // All four dependencies are resolved on every call. If one provider throws, the providers
    // after it are not asked and no view model is built.
    return newInstance(contextProvider.get(), geoIpApiProvider.get(), permitlyApiProvider.get(), moshiProvider.get());
  }

  /**
   * Static entry point that stores the providers without resolving them.
   */
  public static UpgradeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GeoIpApi> geoIpApiProvider, Provider<PermitlyApi> permitlyApiProvider,
      Provider<Moshi> moshiProvider) {
    return new UpgradeViewModel_Factory(contextProvider, geoIpApiProvider, permitlyApiProvider, moshiProvider);
  }

  /**
   * Lets callers that already hold the dependencies skip providers entirely. The argument order
   * must line up with the UpgradeViewModel constructor, because the values are passed straight
   * through.
   */
  public static UpgradeViewModel newInstance(Context context, GeoIpApi geoIpApi,
      PermitlyApi permitlyApi, Moshi moshi) {
    return new UpgradeViewModel(context, geoIpApi, permitlyApi, moshi);
  }
}
