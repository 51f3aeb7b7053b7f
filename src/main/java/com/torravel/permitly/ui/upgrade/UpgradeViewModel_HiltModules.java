/*
 * Places UpgradeViewModel in two Dagger map multibindings keyed by its class. BindsModule binds
 * the injected instance as a ViewModel, and KeyModule puts a Boolean under the same key. Private
 * constructors keep all three classes from being created.
 */
package com.torravel.permitly.ui.upgrade;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpgradeViewModel_HiltModules {
  private UpgradeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UpgradeViewModel.class)
    public abstract ViewModel binds(UpgradeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry under the UpgradeViewModel key never varies.
     */
    @Provides
    @IntoMap
    @LazyClassKey(UpgradeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
