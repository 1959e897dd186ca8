/*
 * Drawable resource IDs, mostly icons in pop and setting forms for audio, calendar, camera,
 * contact, location and storage.
 */
package com.velreren.baselib.privacy;

public final class R$drawable {
  public static int ic_launcher = 2131231192;

  /**
   * Each permission_icon_pop_ entry has a permission_icon_setting_ entry below with the same
   * suffix.
   */
  public static int permission_icon_pop_audio = 2131231411;

  public static int permission_icon_pop_calendar = 2131231412;

  public static int permission_icon_pop_camera = 2131231413;

  public static int permission_icon_pop_contact = 2131231414;

  public static int permission_icon_pop_location = 2131231415;

  public static int permission_icon_pop_storage = 2131231416;

  public static int permission_icon_setting_audio = 2131231417;

  public static int permission_icon_setting_calendar = 2131231418;

  public static int permission_icon_setting_camera = 2131231419;

  public static int permission_icon_setting_contact = 2131231420;

  public static int permission_icon_setting_location = 2131231421;

  public static int permission_icon_setting_storage = 2131231422;

  public static int privacy_round_rect_white_bg_permission = 2131231462;

  private R$drawable() {}
}
