/*
 * Registers PermitCalculatorViewModel in two maps keyed by its class. BindsModule adds the
 * instance, typed as a ViewModel, to a map of view models, and KeyModule puts a true flag under
 * the same key.
 */
package com.torravel.permitly.ui.permit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PermitCalculatorViewModel_HiltModules {
  /**
   * The private constructor keeps anyone from creating this class. It only groups the two modules.
   */
  private PermitCalculatorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PermitCalculatorViewModel.class)
    public abstract ViewModel binds(PermitCalculatorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PermitCalculatorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
