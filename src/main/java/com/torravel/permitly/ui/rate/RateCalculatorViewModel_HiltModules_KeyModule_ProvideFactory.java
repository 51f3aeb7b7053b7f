/*
 * Supplies KeyModule's constant true as a Factory, through both get() and the static provide().
 * create returns one shared instance. It sits in a nested holder class, so it is built the first
 * time create is called.
 */
package com.torravel.permitly.ui.rate;

import dagger.internal.Factory;

public final class RateCalculatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RateCalculatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RateCalculatorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this holder only when it is first accessed, so the single instance is
     * created lazily and thread-safely without locking.
     */
    private static final RateCalculatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RateCalculatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
