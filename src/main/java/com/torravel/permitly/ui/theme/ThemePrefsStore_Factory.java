/*
 * Creates ThemePrefsStore objects for Dagger from a Context provider. The provider is stored at
 * construction and read on each get(), and newInstance performs the plain constructor call.
 */
package com.torravel.permitly.ui.theme;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemePrefsStore_Factory implements Factory<ThemePrefsStore> {
  private final Provider<Context> contextProvider;

  public ThemePrefsStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ThemePrefsStore get() {
    // Each call constructs a new ThemePrefsStore. Any sharing of a single store has to come from
    // scoping applied outside this factory.
    return newInstance(contextProvider.get());
  }

  public static ThemePrefsStore_Factory create(Provider<Context> contextProvider) {
    return new ThemePrefsStore_Factory(contextProvider);
  }

  public static ThemePrefsStore newInstance(Context context) {
    return new ThemePrefsStore(context);
  }
}
