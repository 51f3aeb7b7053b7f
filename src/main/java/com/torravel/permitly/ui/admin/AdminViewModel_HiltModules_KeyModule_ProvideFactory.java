/*
 * Exposes KeyModule's constant true as a Dagger Factory<Boolean>, with get() and provide() both
 * delegating to KeyModule.provide().
 */
package com.torravel.permitly.ui.admin;

import dagger.internal.Factory;

public final class AdminViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdminViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdminViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder means the single shared instance is built when create() first reads it, and
   * every later create() returns that same object.
   */
  private static final class InstanceHolder {
    private static final AdminViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
