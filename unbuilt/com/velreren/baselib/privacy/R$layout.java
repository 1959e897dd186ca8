/*
 * Layout IDs for the activities' shared layout and the tip popup.
 */
package com.velreren.baselib.privacy;

public final class R$layout {
  public static int activity_layout_scene_permission = 2131492902;

  public static int privacy_permission_tip_layout = 2131493098;

  private R$layout() {}
}
