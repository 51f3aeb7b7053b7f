/*
 * Builds SettingsViewModel instances for Dagger from a single ThemePrefsStore provider. create()
 * only stores the provider, get() resolves it, and newInstance hands the resolved store to the
 * SettingsViewModel constructor.
 */
package com.torravel.permitly.ui.settings;

import com.torravel.permitly.ui.theme.ThemePrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ThemePrefsStore> themePrefsStoreProvider;

  public SettingsViewModel_Factory(Provider<ThemePrefsStore> themePrefsStoreProvider) {
    this.themePrefsStoreProvider = themePrefsStoreProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The store is looked up on each call, so two view models share a store only if that provider
    // is scoped to return one.
    return newInstance(themePrefsStoreProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<ThemePrefsStore> themePrefsStoreProvider) {
    return new SettingsViewModel_Factory(themePrefsStoreProvider);
  }

  public static SettingsViewModel newInstance(ThemePrefsStore themePrefsStore) {
    return new SettingsViewModel(themePrefsStore);
  }
}
