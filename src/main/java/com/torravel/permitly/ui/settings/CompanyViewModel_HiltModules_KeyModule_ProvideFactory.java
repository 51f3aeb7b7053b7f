/*
 * Exposes the Boolean from CompanyViewModel_HiltModules.KeyModule through Dagger's Factory
 * interface. Because the factory holds no state, one shared instance serves every caller.
 */
package com.torravel.permitly.ui.settings;

import dagger.internal.Factory;

public final class CompanyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class only when create() first reads INSTANCE, and only once,
   * so every later call returns the same object.
   */
  private static final class InstanceHolder {
    private static final CompanyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
