/*
 * Registers CompanyViewModel in two Dagger map multibindings keyed by its class. BindsModule maps
 * that key to the injected instance, typed as ViewModel, and KeyModule maps the same key to a
 * Boolean. The private constructors stop these holder classes from being instantiated.
 */
package com.torravel.permitly.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanyViewModel_HiltModules {
  private CompanyViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompanyViewModel.class)
    public abstract ViewModel binds(CompanyViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry this adds under the CompanyViewModel key never carries any
     * other value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CompanyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
