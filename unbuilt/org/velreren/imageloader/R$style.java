package org.velreren.imageloader;

/**
 * Holds integer ids for style resources, such as those applied with TextView.setTextAppearance or
 * given as the default style argument of obtainStyledAttributes. The fields are static non-final,
 * so they are not compile-time constants, and the private constructor blocks creating an instance.
 */
public final class R$style {
  public static int TextAppearance_Compat_Notification = 2131755422;

  public static int TextAppearance_Compat_Notification_Info = 2131755423;

  public static int TextAppearance_Compat_Notification_Info_Media = 2131755424;

  public static int TextAppearance_Compat_Notification_Line2 = 2131755425;

  public static int TextAppearance_Compat_Notification_Line2_Media = 2131755426;

  public static int TextAppearance_Compat_Notification_Media = 2131755427;

  public static int TextAppearance_Compat_Notification_Time = 2131755428;

  public static int TextAppearance_Compat_Notification_Time_Media = 2131755429;

  public static int TextAppearance_Compat_Notification_Title = 2131755430;

  public static int TextAppearance_Compat_Notification_Title_Media = 2131755431;

  public static int Widget_Compat_NotificationActionContainer = 2131755667;

  public static int Widget_Compat_NotificationActionText = 2131755668;

  public static int Widget_Support_CoordinatorLayout = 2131755776;

  private R$style() {}
}
