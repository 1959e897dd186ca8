package org.velreren.imageloader;

/**
 * Holds integer ids for two integer resources, read through Resources.getInteger.
 */
public final class R$integer {
  public static int cancel_button_image_alpha = 2131361796;

  public static int status_bar_notification_info_maxnum = 2131361816;

  private R$integer() {}
}
