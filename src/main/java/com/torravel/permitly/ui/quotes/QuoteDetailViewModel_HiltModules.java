/*
 * Registers QuoteDetailViewModel in two maps keyed by its class. BindsModule adds the instance as
 * a ViewModel, and KeyModule adds a true flag under the same key.
 */
package com.torravel.permitly.ui.quotes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuoteDetailViewModel_HiltModules {
  /**
   * The private constructor keeps anyone from creating this class. It only groups the two modules.
   */
  private QuoteDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuoteDetailViewModel.class)
    public abstract ViewModel binds(QuoteDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuoteDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
