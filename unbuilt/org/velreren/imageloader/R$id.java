package org.velreren.imageloader;

/**
 * Holds integer ids for views and tags in static non-final fields. An id can be passed to
 * findViewById or used as the key of View.setTag(int, Object). The fields are declared in
 * ascending order of value, and every value is distinct, so no two names ever compare equal.
 * Because the fields are not final, the values are not compile-time constants and cannot be case
 * labels in a switch. The private constructor keeps the class from being instantiated.
 */
public final class R$id {
  public static int action0 = 2131296316;

  public static int action_container = 2131296327;

  public static int action_divider = 2131296329;

  public static int action_image = 2131296330;

  public static int action_text = 2131296336;

  public static int actions = 2131296337;

  public static int async = 2131296379;

  public static int blocking = 2131296432;

  public static int bottom = 2131296436;

  public static int cancel_action = 2131296503;

  public static int center = 2131296510;

  public static int centerCrop = 2131296511;

  public static int centerInside = 2131296512;

  public static int chronometer = 2131296538;

  public static int end = 2131296689;

  public static int end_padder = 2131296690;

  public static int fitBottomStart = 2131296721;

  public static int fitCenter = 2131296722;

  public static int fitEnd = 2131296723;

  public static int fitStart = 2131296724;

  public static int fitXY = 2131296726;

  public static int focusCrop = 2131296744;

  public static int forever = 2131296747;

  public static int glide_enable = 2131296761;

  public static int glide_tag = 2131296762;

  public static int icon = 2131296808;

  public static int icon_group = 2131296810;

  public static int info = 2131296874;

  public static int italic = 2131296889;

  public static int left = 2131296998;

  public static int line1 = 2131297003;

  public static int line3 = 2131297005;

  public static int media_actions = 2131297118;

  public static int none = 2131297175;

  public static int normal = 2131297176;

  public static int notification_background = 2131297178;

  public static int notification_main_column = 2131297179;

  public static int notification_main_column_container = 2131297180;

  public static int right = 2131297528;

  public static int right_icon = 2131297530;

  public static int right_side = 2131297531;

  public static int start = 2131297701;

  public static int status_bar_latest_event_content = 2131297710;

  public static int tag_transition_group = 2131297754;

  public static int tag_unhandled_key_event_manager = 2131297755;

  public static int tag_unhandled_key_listeners = 2131297756;

  public static int text = 2131297766;

  public static int text2 = 2131297767;

  public static int time = 2131297824;

  public static int title = 2131297828;

  public static int top = 2131297835;

  private R$id() {}
}
