/*
 * Adds two map entries under the AdminViewModel class key. KeyModule contributes a constant true
 * to a Boolean map, while BindsModule maps the same key to the injected AdminViewModel, typed as
 * the ViewModel base class.
 */
package com.torravel.permitly.ui.admin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminViewModel_HiltModules {
  private AdminViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdminViewModel.class)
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
    @LazyClassKey(AdminViewModel.class)
    public abstract ViewModel binds(AdminViewModel vm);
  }
}
