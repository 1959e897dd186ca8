package org.velreren.imageloader;

/**
 * Holds integer ids for two string resources, read through getString.
 */
public final class R$string {
  public static int app_name = 2131689536;

  public static int status_bar_notification_info_overflow = 2131690958;

  private R$string() {}
}
