package org.velreren.imageloader;

/**
 * Holds integer ids for dimension resources; passing one to a Resources method such as
 * getDimensionPixelSize gives the size for the current configuration. The fields are static but
 * not final, so they are not compile-time constants and cannot be switch case labels. None of
 * these values appears in the R$styleable arrays.
 */
public final class R$dimen {
  public static int compat_button_inset_horizontal_material = 2131165310;

  public static int compat_button_inset_vertical_material = 2131165311;

  public static int compat_button_padding_horizontal_material = 2131165312;

  public static int compat_button_padding_vertical_material = 2131165313;

  public static int compat_control_corner_material = 2131165314;

  public static int compat_notification_large_icon_max_height = 2131165315;

  public static int compat_notification_large_icon_max_width = 2131165316;

  public static int notification_action_icon_size = 2131165561;

  public static int notification_action_text_size = 2131165562;

  public static int notification_big_circle_margin = 2131165563;

  public static int notification_content_margin_start = 2131165564;

  public static int notification_large_icon_height = 2131165565;

  public static int notification_large_icon_width = 2131165566;

  public static int notification_main_column_padding_top = 2131165567;

  public static int notification_media_narrow_margin = 2131165568;

  public static int notification_right_icon_size = 2131165569;

  public static int notification_right_side_padding_top = 2131165570;

  public static int notification_small_icon_background_padding = 2131165571;

  public static int notification_small_icon_size_as_large = 2131165572;

  public static int notification_subtext_size = 2131165573;

  public static int notification_top_pad = 2131165574;

  public static int notification_top_pad_large_text = 2131165575;

  public static int subtitle_corner_radius = 2131165591;

  public static int subtitle_outline_width = 2131165592;

  public static int subtitle_shadow_offset = 2131165593;

  public static int subtitle_shadow_radius = 2131165594;

  /**
   * Private, so the class cannot be instantiated and callers read the static fields directly.
   */
  private R$dimen() {}
}
