/*
 * Presents KeyModule's constant true as a Dagger Factory<Boolean>; get() and provide() both
 * delegate to MainScaffoldViewModel_HiltModules.KeyModule.provide().
 */
package com.torravel.permitly.ui.navigation;

import dagger.internal.Factory;

public final class MainScaffoldViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainScaffoldViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainScaffoldViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder builds the single shared factory on the first create() call, and every
   * create() returns that same instance.
   */
  private static final class InstanceHolder {
    private static final MainScaffoldViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainScaffoldViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
