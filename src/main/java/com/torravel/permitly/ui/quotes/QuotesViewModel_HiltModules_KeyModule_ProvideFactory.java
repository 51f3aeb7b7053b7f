/*
 * Exposes KeyModule's constant true as a Factory, through get() and the static provide(). create
 * returns one shared instance, held in a nested holder class so it is built on first use.
 */
package com.torravel.permitly.ui.quotes;

import dagger.internal.Factory;

public final class QuotesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuotesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuotesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this holder only when it is first accessed, so the instance is created
     * lazily and thread-safely.
     */
    private static final QuotesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuotesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
