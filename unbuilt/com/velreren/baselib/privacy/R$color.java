/*
 * Color resource IDs. The permission dialogs tint their positive button with
 * base_green2_CLR_permission.
 */
package com.velreren.baselib.privacy;

public final class R$color {
  public static int base_green2_CLR_permission = 2131099698;

  public static int base_level1_CLR_permission = 2131099715;

  public static int base_level2_CLR_permission = 2131099717;

  public static int bpa_white1_CLR_permission = 2131099781;

  public static int transparent = 2131100380;

  private R$color() {}
}
