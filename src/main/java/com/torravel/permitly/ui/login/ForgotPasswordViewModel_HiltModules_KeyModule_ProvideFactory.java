/*
 * Wraps KeyModule's constant true in a Dagger Factory<Boolean>; get() and provide() both forward
 * to ForgotPasswordViewModel_HiltModules.KeyModule.provide().
 */
package com.torravel.permitly.ui.login;

import dagger.internal.Factory;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForgotPasswordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the one shared factory until create() first touches it, and
   * create() hands out that same object afterwards.
   */
  private static final class InstanceHolder {
    private static final ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
