/*
 * Maps the MainScaffoldViewModel class key in two Dagger maps. KeyModule gives that key the
 * constant true, and BindsModule gives it the injected MainScaffoldViewModel, exposed as a
 * ViewModel.
 */
package com.torravel.permitly.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainScaffoldViewModel_HiltModules {
  private MainScaffoldViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainScaffoldViewModel.class)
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
    @LazyClassKey(MainScaffoldViewModel.class)
    public abstract ViewModel binds(MainScaffoldViewModel vm);
  }
}
