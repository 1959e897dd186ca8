package org.velreren.imageloader;

/**
 * Holds integer ids for layout resources; passing one to LayoutInflater.inflate builds that
 * layout's view tree. The fields are static but not final, so they are not compile-time constants,
 * and the private constructor blocks instantiation.
 */
public final class R$layout {
  public static int notification_action = 2131493074;

  public static int notification_action_tombstone = 2131493075;

  public static int notification_media_action = 2131493076;

  public static int notification_media_cancel_action = 2131493077;

  public static int notification_template_big_media = 2131493078;

  public static int notification_template_big_media_custom = 2131493079;

  public static int notification_template_big_media_narrow = 2131493080;

  public static int notification_template_big_media_narrow_custom = 2131493081;

  public static int notification_template_custom_big = 2131493082;

  public static int notification_template_icon_group = 2131493083;

  public static int notification_template_lines_media = 2131493084;

  public static int notification_template_media = 2131493085;

  public static int notification_template_media_custom = 2131493086;

  public static int notification_template_part_chronometer = 2131493087;

  public static int notification_template_part_time = 2131493088;

  private R$layout() {}
}
