/*
 * Style resource IDs, stored in static fields set when the class loads.
 */
package com.velreren.baselib.privacy;

public final class R$style {
  public static int Activity_Scene = 2131755013;

  public static int scene_noAnimation = 2131755841;

  private R$style() {}
}
