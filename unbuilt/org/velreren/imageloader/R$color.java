package org.velreren.imageloader;

/**
 * Holds integer ids for color resources in static non-final fields; a lookup such as getColor
 * takes one of these ids and returns the color itself.
 */
public final class R$color {
  public static int notification_action_color_filter = 2131100235;

  public static int notification_icon_bg_color = 2131100236;

  public static int notification_material_background_media_default_color = 2131100237;

  public static int primary_text_default_material_dark = 2131100256;

  public static int ripple_material_light = 2131100330;

  public static int secondary_text_default_material_dark = 2131100338;

  public static int secondary_text_default_material_light = 2131100339;

  private R$color() {}
}
