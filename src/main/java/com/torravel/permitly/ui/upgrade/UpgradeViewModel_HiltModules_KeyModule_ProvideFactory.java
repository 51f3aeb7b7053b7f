/*
 * Serves the constant Boolean from UpgradeViewModel_HiltModules.KeyModule as a Dagger Factory. The
 * factory has no fields, so create() hands out one shared instance.
 */
package com.torravel.permitly.ui.upgrade;

import dagger.internal.Factory;

public final class UpgradeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpgradeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpgradeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized by the JVM the first time create() touches it, and only once, so every caller
   * receives the same factory object.
   */
  private static final class InstanceHolder {
    private static final UpgradeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpgradeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
