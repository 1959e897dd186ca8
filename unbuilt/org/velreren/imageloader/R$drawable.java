package org.velreren.imageloader;

/**
 * Holds integer ids for drawable resources in static non-final fields, so the values are not
 * compile-time constants and cannot be switch case labels.
 */
public final class R$drawable {
  public static int notification_action_background = 2131231396;

  public static int notification_bg = 2131231397;

  public static int notification_bg_low = 2131231398;

  public static int notification_bg_low_normal = 2131231399;

  public static int notification_bg_low_pressed = 2131231400;

  public static int notification_bg_normal = 2131231401;

  public static int notification_bg_normal_pressed = 2131231402;

  public static int notification_icon_background = 2131231403;

  public static int notification_template_icon_bg = 2131231405;

  public static int notification_template_icon_low_bg = 2131231406;

  public static int notification_tile_bg = 2131231407;

  public static int notify_panel_notification_icon_bg = 2131231408;

  /**
   * Private, so the class cannot be instantiated from outside.
   */
  private R$drawable() {}
}
