/*
 * Records SessionViewModel under its class key in two Dagger maps. KeyModule stores a constant
 * true for that key, and BindsModule stores the injected SessionViewModel, upcast to ViewModel,
 * for the same key.
 */
package com.torravel.permitly.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionViewModel_HiltModules {
  private SessionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    public abstract ViewModel binds(SessionViewModel vm);
  }
}
