/*
 * Exposes KeyModule's constant true as a Factory, through both get() and the static provide().
 * create hands back a single shared instance that is built lazily through a nested holder class.
 */
package com.torravel.permitly.ui.quotes;

import dagger.internal.Factory;

public final class QuoteDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuoteDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuoteDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this holder only when it is first accessed, which makes creating the
     * instance lazy and thread-safe.
     */
    private static final QuoteDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuoteDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
