/*
 * String resource IDs, one static int per name. The confirm dialog reads btn_ok and btn_cancel,
 * and the time-limit dialog reads system_dialog_positive_btn_text and
 * system_dialog_negative_btn_text. The fields are static but not final, so they are not
 * compile-time constants. Callers read them at run time, and they cannot be used as switch case
 * labels. The private constructor prevents instances.
 */
package com.velreren.baselib.privacy;

public final class R$string {
  /**
   * Negative button text of the confirm dialog that style 2 shows before requesting.
   */
  public static int btn_cancel = 2131689579;

  /**
   * Positive button text of that dialog. Its listener passes the request on to
   * handlePermissionResult.
   */
  public static int btn_ok = 2131689582;

  /**
   * From here the names follow a kind_scene pattern, such as calendar_reserve and camera_scan, and
   * each one reappears below with a scene_pop_ prefix.
   */
  public static int calendar_reserve = 2131689588;

  public static int calendar_shake = 2131689589;

  public static int camera_auth = 2131689599;

  public static int camera_avatar = 2131689600;

  public static int camera_comment = 2131689601;

  public static int camera_create_center = 2131689602;

  public static int camera_im = 2131689613;

  public static int camera_person_info = 2131689616;

  public static int camera_person_space = 2131689617;

  public static int camera_scan = 2131689619;

  public static int camera_taodou_world = 2131689620;

  public static int camera_together = 2131689621;

  public static int camera_wallet = 2131689622;

  public static int contacts_create_center = 2131689692;

  public static int location_car_transfer = 2131689881;

  public static int location_cinema = 2131689882;

  public static int location_create_center = 2131689883;

  public static int location_mini_app = 2131689884;

  public static int location_recommend = 2131689885;

  public static int location_wallet = 2131689886;

  public static int location_weather = 2131689887;

  /**
   * These button texts are separate from the system_dialog_ button texts that the time-limit
   * dialog reads.
   */
  public static int negative_btn_text = 2131689943;

  /**
   * One permission_name_ entry each for calendar, camera, contacts, location, record_audio and
   * storage.
   */
  public static int permission_name_calendar = 2131689991;

  public static int permission_name_camera = 2131689992;

  public static int permission_name_contacts = 2131689993;

  public static int permission_name_location = 2131689994;

  public static int permission_name_record_audio = 2131689995;

  public static int permission_name_storage = 2131689996;

  public static int positive_btn_text = 2131690024;

  public static int record_audio_ai_npc = 2131690804;

  public static int record_audio_create_center = 2131690805;

  public static int record_audio_im = 2131690806;

  public static int record_audio_player = 2131690807;

  public static int record_audio_search = 2131690808;

  public static int record_audio_together = 2131690809;

  /**
   * scene_ followed by the scene suffix alone. scene_code and scene_title are the only ones with
   * no kind_ counterpart.
   */
  public static int scene_ai_npc = 2131690831;

  public static int scene_auth = 2131690832;

  public static int scene_avatar = 2131690833;

  public static int scene_car_transfer = 2131690834;

  public static int scene_cinema = 2131690835;

  public static int scene_code = 2131690836;

  public static int scene_comment = 2131690837;

  public static int scene_create_center = 2131690838;

  public static int scene_im = 2131690839;

  public static int scene_mini_app = 2131690840;

  public static int scene_person_info = 2131690841;

  public static int scene_person_space = 2131690842;

  public static int scene_player = 2131690843;

  /**
   * scene_pop_ entries match the kind_scene list one for one, such as scene_pop_location_weather
   * and location_weather.
   */
  public static int scene_pop_calendar_reserve = 2131690844;

  public static int scene_pop_calendar_shake = 2131690845;

  public static int scene_pop_camera_auth = 2131690846;

  public static int scene_pop_camera_avatar = 2131690847;

  public static int scene_pop_camera_comment = 2131690848;

  public static int scene_pop_camera_create_center = 2131690849;

  public static int scene_pop_camera_im = 2131690850;

  public static int scene_pop_camera_person_info = 2131690851;

  public static int scene_pop_camera_person_space = 2131690852;

  public static int scene_pop_camera_scan = 2131690853;

  public static int scene_pop_camera_taodou_world = 2131690854;

  public static int scene_pop_camera_together = 2131690855;

  public static int scene_pop_camera_wallet = 2131690856;

  public static int scene_pop_contacts_create_center = 2131690857;

  public static int scene_pop_location_car_transfer = 2131690858;

  public static int scene_pop_location_cinema = 2131690859;

  public static int scene_pop_location_create_center = 2131690860;

  public static int scene_pop_location_mini_app = 2131690861;

  public static int scene_pop_location_recommend = 2131690862;

  public static int scene_pop_location_wallet = 2131690863;

  public static int scene_pop_location_weather = 2131690864;

  public static int scene_pop_record_audio_ai_npc = 2131690865;

  public static int scene_pop_record_audio_create_center = 2131690866;

  public static int scene_pop_record_audio_im = 2131690867;

  public static int scene_pop_record_audio_player = 2131690868;

  public static int scene_pop_record_audio_search = 2131690869;

  public static int scene_pop_record_audio_together = 2131690870;

  public static int scene_pop_storage_comment = 2131690871;

  public static int scene_pop_storage_create_center = 2131690872;

  public static int scene_pop_storage_im = 2131690873;

  public static int scene_pop_storage_person_space = 2131690874;

  public static int scene_pop_storage_store_pic = 2131690875;

  public static int scene_pop_storage_together = 2131690876;

  public static int scene_pop_storage_wallet = 2131690877;

  public static int scene_pop_storage_wallpaper = 2131690878;

  public static int scene_recommend = 2131690879;

  public static int scene_reserve = 2131690880;

  public static int scene_scan = 2131690881;

  public static int scene_search = 2131690882;

  public static int scene_shake = 2131690883;

  public static int scene_store_pic = 2131690884;

  public static int scene_taodou_world = 2131690885;

  public static int scene_title = 2131690886;

  public static int scene_together = 2131690887;

  public static int scene_wallet = 2131690888;

  public static int scene_wallpaper = 2131690889;

  public static int scene_weather = 2131690890;

  public static int storage_comment = 2131690963;

  public static int storage_create_center = 2131690964;

  public static int storage_im = 2131690965;

  public static int storage_person_space = 2131690966;

  public static int storage_store_pic = 2131690967;

  public static int storage_together = 2131690968;

  public static int storage_wallet = 2131690969;

  public static int storage_wallpaper = 2131690970;

  /**
   * Negative button text of the time-limit dialog. Its listener records the cancel and finishes.
   */
  public static int system_dialog_negative_btn_text = 2131690978;

  /**
   * Positive button text of the time-limit dialog. Its listener opens the permission settings.
   */
  public static int system_dialog_positive_btn_text = 2131690979;

  public static int system_dialog_time_limit_content_prefix = 2131690980;

  public static int system_dialog_time_limit_title = 2131690981;

  /**
   * system_permission_ entries are split into title and content forms per kind, and
   * bluetooth_car_transfer also has a time_limit form.
   */
  public static int system_permission_content_bluetooth_car_transfer = 2131690982;

  public static int system_permission_content_calendar = 2131690983;

  public static int system_permission_content_camera = 2131690984;

  public static int system_permission_content_contacts = 2131690985;

  public static int system_permission_content_record_audio = 2131690986;

  public static int system_permission_content_storage = 2131690987;

  public static int system_permission_time_limit_bluetooth_car_transfer = 2131690988;

  public static int system_permission_title_bluetooth = 2131690989;

  public static int system_permission_title_calendar = 2131690990;

  public static int system_permission_title_camera = 2131690991;

  public static int system_permission_title_contacts = 2131690992;

  public static int system_permission_title_location = 2131690993;

  public static int system_permission_title_record_audio = 2131690994;

  public static int system_permission_title_storage = 2131690995;

  private R$string() {}
}
