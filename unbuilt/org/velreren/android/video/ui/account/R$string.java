/*
 * Holds integer identifiers for string resources as public static int fields, one per string name,
 * so Java code can pass R$string.name to Android calls such as Context.getString or
 * TextView.setText instead of writing a bare number. The class has no behavior: its only member
 * besides the fields is an empty private constructor, and every value shares the high half 0x7f0f,
 * so entries differ only in their low 16 bits. A lookup works only when the number in a field
 * matches an entry in the string table packaged with the app; another number resolves to a
 * different string or makes Resources throw Resources.NotFoundException. The fields are static and
 * not final, so every class in the process shares one copy and reads it at run time.
 */
package org.velreren.android.video.ui.account;

/**
 * Top-level final class whose name itself contains the dollar sign, so Java source must refer to
 * it as R$string (for example R$string.confirm), never as R.string. Being final with a private
 * constructor, it can be neither subclassed nor instantiated from outside, and all access goes
 * through the static fields.
 */
public final class R$string {
	/**
	 * None of these fields is final, so none is a compile-time constant. The value is fetched from
	 * this class each time a caller reads it, and a field such as confirm cannot appear as a case
	 * label in a switch statement; callers that branch on an ID must compare with if/else or
	 * equals instead.
	 */
	public static int confirm = 0x7f0f00d9;
	/**
	 * Declaration order does not follow numeric order in this first group. confirm is declared
	 * first with low half 0x00d9, while app_name, declared two lines later, has 0x0040. No code
	 * should rely on field position to infer a value.
	 */
	public static int is_theme_res_night = 0x7f0f015a;

	/**
	 * app_name resolves to entry 0x0040, below every other field declared from here to the end of
	 * this group except the abc_ and ad_ shake entries, which all sit under 0x0020.
	 */
	public static int app_name = 0x7f0f0040;
	public static int other_login_way = 0x7f0f01f9;
	/**
	 * The three header_jump_player texts are not consecutive. first is 0x0139, second is 0x013c
	 * and third is 0x013d, while refresh_text (0x013a) and refreshing (0x013b) sit between first
	 * and second. Stepping from first to second by adding 1 therefore yields refresh_text, not
	 * second_text, so each must be named directly.
	 */
	public static int header_jump_player_first_text = 0x7f0f0139;
	public static int header_jump_player_second_text = 0x7f0f013c;
	public static int header_jump_player_third_text = 0x7f0f013d;
	/**
	 * card_subscribe_done (0x009c) and subscribe_txt_done (0x05de) are separate entries with
	 * unrelated values even though their names share a subject, so swapping one for the other
	 * selects a different string.
	 */
	public static int card_subscribe_done = 0x7f0f009c;
	/**
	 * subscirbe_txt_toast must be written with exactly this spelling. Its value 0x05dd sits
	 * directly below subscribe_txt_done (0x05de) and subscribe_txt_normal (0x05df), yet the three
	 * names are not interchangeable at compile time.
	 */
	public static int subscirbe_txt_toast = 0x7f0f05dd;
	public static int head_text = 0x7f0f0138;
	public static int file_too_large = 0x7f0f011f;
	public static int security_warning = 0x7f0f0591;
	/**
	 * save_img (0x054d) and save_img_2_album (0x054e) are adjacent values, but nothing in this
	 * class ties them together; each is an independent lookup key.
	 */
	public static int save_img = 0x7f0f054d;
	public static int save_img_2_album = 0x7f0f054e;
	public static int search_menu_title = 0x7f0f058c;
	/**
	 * loading_tint (0x0198) and small_loading_tint (0x05ad) are far apart numerically despite the
	 * shared suffix, so no size variant can be derived from the other.
	 */
	public static int loading_tint = 0x7f0f0198;
	public static int small_loading_tint = 0x7f0f05ad;
	public static int message = 0x7f0f01a5;
	public static int subscribe_txt_done = 0x7f0f05de;
	public static int subscribe_txt_normal = 0x7f0f05df;
	public static int pick_file = 0x7f0f021c;
	public static int share_img = 0x7f0f05a2;
	public static int title = 0x7f0f0616;
	/**
	 * Like every field here, this holds only an identifier. Whatever text or placeholders the
	 * resource contains are defined in the resource table, not in this class, and nothing here
	 * checks arguments a caller might supply.
	 */
	public static int status_bar_notification_info_overflow = 0x7f0f05ce;
	/**
	 * ad_shake_guide (0x001e) is declared before ad_roll_shake_guide (0x001d) even though its
	 * value is larger; ad_twist_guide, declared much later, continues the run at 0x001f.
	 */
	public static int ad_shake_guide = 0x7f0f001e;
	public static int ad_roll_shake_guide = 0x7f0f001d;
	/**
	 * wb_back (0x066c), wb_close (0x066d) and wb_share (0x066e) form a consecutive run, and
	 * wb_share holds the largest value of all the fields in this class.
	 */
	public static int wb_share = 0x7f0f066e;
	public static int wb_close = 0x7f0f066d;
	public static int wb_back = 0x7f0f066c;
	public static int my_order_v2_login_tips = 0x7f0f01d4;
	/**
	 * jump_dialog_title (0x015d) and jump_dialog_open (0x015c) are declared title first, but open
	 * has the lower value; declaration order in this group carries no meaning.
	 */
	public static int jump_dialog_title = 0x7f0f015d;
	public static int tips_loading_data_waiting = 0x7f0f0615;
	public static int jump_dialog_open = 0x7f0f015c;
	/**
	 * empty_and_retry (0x0113), empty_login (0x0114) and empty_nothing (0x0115) are consecutive
	 * values declared in reverse order.
	 */
	public static int empty_nothing = 0x7f0f0115;
	public static int empty_login = 0x7f0f0114;
	public static int empty_and_retry = 0x7f0f0113;
	/**
	 * Several fields name a cancel text with distinct IDs: cancel (0x0099), cancel_dialog
	 * (0x009a), psdk_btn_cancel (0x027e) and psdk_cancel (0x0281). Picking one over another
	 * changes which string appears, so the name chosen matters even when the displayed words may
	 * look alike.
	 */
	public static int cancel_dialog = 0x7f0f009a;
	public static int cancel = 0x7f0f0099;
	public static int header_jump_player_refresh_text = 0x7f0f013a;
	public static int header_jump_player_refreshing = 0x7f0f013b;
	/**
	 * ssl_continue (0x05b9) has a lower value than ssl_warnings_header (0x05ba) although declared
	 * after it.
	 */
	public static int ssl_warnings_header = 0x7f0f05ba;
	public static int ssl_continue = 0x7f0f05b9;


	/**
	 * The seven pull_to_refresh labels occupy the unbroken run 0x0529 to 0x052f, ordered by value
	 * as complete, fail, from_bottom_pull, from_bottom_release, pull, refreshing, release, while
	 * the declarations here follow a different order.
	 */
	public static int pull_to_refresh_fail_label = 0x7f0f052a;
	public static int pull_to_refresh_pull_label = 0x7f0f052d;
	public static int pull_to_refresh_complete_label = 0x7f0f0529;
	public static int pull_to_refresh_release_label = 0x7f0f052f;
	public static int pull_to_refresh_refreshing_label = 0x7f0f052e;
	public static int pull_to_refresh_from_bottom_pull_label = 0x7f0f052b;
	public static int pull_to_refresh_from_bottom_release_label = 0x7f0f052c;
	/**
	 * pulltorefresh_fail_network_down (0x0530) is a different entry from
	 * psdk_pulltorefresh_fail_network_down (0x03e6) further down; the prefix alone selects which
	 * one a caller gets.
	 */
	public static int pulltorefresh_fail_network_down = 0x7f0f0530;
	public static int camera_album_txt = 0x7f0f007e;
	public static int player_download_vip_add_video_success = 0x7f0f0221;

	/**
	 * The phone_ fields sit in the run 0x0212 to 0x021b, but phone_category_fail (0x0217) is
	 * declared far below in the psdk_log_off area, so a search of this block alone will not find
	 * every phone_ entry.
	 */
	public static int phone_my_record_login = 0x7f0f021b;
	/**
	 * Three delete-text variants are separate entries: with_num is 0x0214, no_num is 0x0212 and
	 * with_no_num is 0x0213. Callers must choose the one whose name matches their case; nothing
	 * here converts between them.
	 */
	public static int phone_bottom_delete_text_with_num = 0x7f0f0214;
	public static int phone_bottom_delete_text_no_num = 0x7f0f0212;
	public static int phone_bottom_delete_text_with_no_num = 0x7f0f0213;
	public static int phone_bottom_select_all_text = 0x7f0f0215;
	public static int phone_bottom_unselect_all_text = 0x7f0f0216;
	/**
	 * phone_loading_data_waiting (0x021a), phone_loading_data_not_network (0x0219) and
	 * phone_loading_data_fail (0x0218) descend by one in declaration order.
	 */
	public static int phone_loading_data_waiting = 0x7f0f021a;
	public static int phone_loading_data_not_network = 0x7f0f0219;
	public static int phone_loading_data_fail = 0x7f0f0218;

	/**
	 * The psdk_ loading and bottom fields mirror names in the phone_ group above but carry
	 * unrelated values; for example, psdk_phone_loading_data_waiting is 0x0378 while
	 * phone_loading_data_waiting is 0x021a. Adding or dropping the psdk_ prefix changes the
	 * resource.
	 */
	public static int psdk_phone_loading_data_waiting = 0x7f0f0378;
	public static int psdk_phone_loading_data_not_network = 0x7f0f0377;
	public static int psdk_phone_loading_data_fail = 0x7f0f0376;
	/**
	 * psdk_bottom_delete_text_with_num (0x027a), select_all (0x027b) and unselect_all (0x027c) are
	 * consecutive, and psdk_bottom_delete itself, declared much later, is 0x0279.
	 */
	public static int psdk_bottom_delete_text_with_num = 0x7f0f027a;
	public static int psdk_bottom_select_all_text = 0x7f0f027b;
	public static int psdk_bottom_unselect_all_text = 0x7f0f027c;
	/**
	 * router_loading_data_failed (0x054a) stands apart from both loading groups above.
	 */
	public static int router_loading_data_failed = 0x7f0f054a;

	/**
	 * The abc_ block is declared from 0x001a down to 0x0001, holding the lowest values in the
	 * class; 0x0001 belongs to abc_action_bar_home_description at the end of the block.
	 * abc_toolbar_collapse_description, declared much later, continues this run at 0x001b.
	 */
	public static int abc_shareactionprovider_share_with_application = 0x7f0f001a;
	public static int abc_shareactionprovider_share_with = 0x7f0f0019;
	public static int abc_searchview_description_voice = 0x7f0f0018;
	public static int abc_searchview_description_submit = 0x7f0f0017;
	public static int abc_searchview_description_search = 0x7f0f0016;
	public static int abc_searchview_description_query = 0x7f0f0015;
	public static int abc_searchview_description_clear = 0x7f0f0014;
	public static int abc_search_hint = 0x7f0f0013;
	public static int abc_prepend_shortcut_label = 0x7f0f0012;
	public static int abc_menu_sym_shortcut_label = 0x7f0f0011;
	public static int abc_menu_space_shortcut_label = 0x7f0f0010;
	public static int abc_menu_shift_shortcut_label = 0x7f0f000f;
	public static int abc_menu_meta_shortcut_label = 0x7f0f000e;
	public static int abc_menu_function_shortcut_label = 0x7f0f000d;
	public static int abc_menu_enter_shortcut_label = 0x7f0f000c;
	public static int abc_menu_delete_shortcut_label = 0x7f0f000b;
	public static int abc_menu_ctrl_shortcut_label = 0x7f0f000a;
	public static int abc_menu_alt_shortcut_label = 0x7f0f0009;
	/**
	 * abc_capital_on (0x0008) and abc_capital_off (0x0007) are a pair of adjacent entries, each
	 * looked up on its own.
	 */
	public static int abc_capital_on = 0x7f0f0008;
	public static int abc_capital_off = 0x7f0f0007;
	public static int abc_activitychooserview_choose_application = 0x7f0f0006;
	public static int abc_activity_chooser_view_see_all = 0x7f0f0005;
	public static int abc_action_mode_done = 0x7f0f0004;
	public static int abc_action_menu_overflow_description = 0x7f0f0003;
	public static int abc_action_bar_up_description = 0x7f0f0002;
	public static int abc_action_bar_home_description = 0x7f0f0001;
	/**
	 * The three log_off fields are consecutive by value in the order l (0x0311), middle (0x0312),
	 * top (0x0313), although declared middle, top, l.
	 */
	public static int psdk_log_off_middle = 0x7f0f0312;
	public static int psdk_log_off_top = 0x7f0f0313;
	public static int psdk_log_off_l = 0x7f0f0311;
	public static int phone_category_fail = 0x7f0f0217;
	/**
	 * psdk_phone_my_setting_region_taiwan (0x03c7) sits next to
	 * psdk_phone_my_setting_region_mainland (0x03c6), which is declared in the ordered block near
	 * the end.
	 */
	public static int psdk_phone_my_setting_region_taiwan = 0x7f0f03c7;
	public static int psdk_lite_login_protocol_dialog_agree = 0x7f0f0308;
	public static int psdk_phone_register_region = 0x7f0f03cb;
	public static int psdk_cancel = 0x7f0f0281;
	public static int psdk_sms_end_tips_1 = 0x7f0f0409;
	public static int psdk_finger_auth_failed = 0x7f0f02c8;
	public static int psdk_finger_invalid = 0x7f0f02cb;
	public static int psdk_security_center = 0x7f0f03f6;
	public static int psdk_device_as_primary_device = 0x7f0f02aa;
	public static int psdk_account_as_primary_device = 0x7f0f0246;
	public static int psdk_device_lock = 0x7f0f02ab;
	public static int psdk_iknown = 0x7f0f02e7;
	public static int psdk_loading_login = 0x7f0f030c;
	public static int psdk_net_err = 0x7f0f035c;
	public static int psdk_modify_nickname_and_icon_can_publish = 0x7f0f0337;
	public static int psdk_phone_my_account_user_name = 0x7f0f03bb;
	public static int psdk_phone_my_account_user_pwd = 0x7f0f03bd;
	public static int psdk_phone_my_account_user_bind_phone = 0x7f0f03b8;
	public static int psdk_log_off_alert_cancel = 0x7f0f030e;
	public static int psdk_sms_check_fail_tips = 0x7f0f0404;
	public static int psdk_sms_btn_use_up = 0x7f0f0403;
	public static int psdk_phone_my_account_user_set = 0x7f0f03be;
	public static int psdk_finger_auth_failed_once_again = 0x7f0f02c9;
	public static int psdk_inspect_bind_phone = 0x7f0f02e8;
	/**
	 * psdk_btn_OK mixes cases; Java identifiers are case-sensitive, so psdk_btn_ok would not
	 * compile against this class.
	 */
	public static int psdk_btn_OK = 0x7f0f027d;
	public static int psdk_account_changephone_setsuccuss = 0x7f0f0249;
	public static int psdk_rigister_protocol_send_info = 0x7f0f03f4;
	public static int psdk_login_protect_tips = 0x7f0f0324;
	public static int psdk_sync_info_from_qq = 0x7f0f041e;
	public static int psdk_finger_set_success = 0x7f0f02ce;
	/**
	 * psdk_verify_phone_by_law (0x0451) and psdk_verify_security_tip_qr (0x0452) are adjacent by
	 * value; psdk_verify_finger (0x0450) and psdk_verify_security_title (0x0453) fill in on either
	 * side further down.
	 */
	public static int psdk_verify_phone_by_law = 0x7f0f0451;
	public static int psdk_inspect_change_main_device = 0x7f0f02eb;
	public static int psdk_verify_security_tip_qr = 0x7f0f0452;
	public static int psdk_second_qr_login_tips = 0x7f0f03f5;
	public static int psdk_confirm_logout_finger = 0x7f0f029c;
	public static int psdk_delete_success = 0x7f0f02a9;
	public static int psdk_change_account_success = 0x7f0f0283;
	public static int psdk_logout_relogin = 0x7f0f032e;
	public static int psdk_phone_my_account_vcode_success = 0x7f0f03bf;
	public static int psdk_toast_login_passwd_input_missing = 0x7f0f0438;
	public static int psdk_modify_phone_num_title = 0x7f0f0338;
	public static int psdk_intro_self_tips = 0x7f0f02ff;
	public static int psdk_nickname_tips = 0x7f0f0360;
	public static int psdk_phone_my_account_bind = 0x7f0f0379;
	public static int psdk_editinfo_change_avatar = 0x7f0f02ba;
	public static int psdk_not_agree = 0x7f0f0364;
	public static int psdk_bind_phone_number_get_msg_text = 0x7f0f0272;
	public static int psdk_lite_login_title = 0x7f0f0309;
	public static int psdk_account_changephone_setfail = 0x7f0f0248;
	public static int psdk_loading_wait = 0x7f0f030d;
	public static int psdk_sms_sended = 0x7f0f040e;
	/**
	 * psdk_lite_enter_phone_or_email_new (0x0304) is a different entry from
	 * psdk_enter_phone_or_email (0x02c6); the lite_ and _new parts select a different resource.
	 */
	public static int psdk_lite_enter_phone_or_email_new = 0x7f0f0304;
	public static int psdk_phone_my_account_verify_device_dialog_title = 0x7f0f03c3;
	public static int psdk_phone_my_account_user_device = 0x7f0f03b9;
	public static int psdk_phone_my_account_new_device_fail = 0x7f0f0395;
	public static int psdk_phone_my_account_login_problem_submit = 0x7f0f038d;
	public static int psdk_phone_register_success_msg1 = 0x7f0f03cd;
	public static int psdk_sport_merge = 0x7f0f041b;

	public static int psdk_no_longer_remind = 0x7f0f0361;


	public static int psdk_login_by_finger = 0x7f0f031b;
	public static int psdk_login_by_sms_phone = 0x7f0f031f;

	public static int psdk_sns_login_fail = 0x7f0f040f;
	/**
	 * psdk_sns_login_fail (0x040f) and psdk_sns_login_success (0x0410) are adjacent entries, while
	 * psdk_no_validate_login_fail (0x0362) is unrelated by value.
	 */
	public static int psdk_no_validate_login_fail = 0x7f0f0362;
	public static int psdk_modify_pwd_title = 0x7f0f0352;
	public static int psdk_modify_pwd_apply_tip = 0x7f0f0340;

	/**
	 * The reg_phone_verify fields step by one: verify is 0x03ab, verify_device is 0x03ac and
	 * verify_device_no is 0x03ad.
	 */
	public static int psdk_phone_my_account_reg_phone_verify_device_no = 0x7f0f03ad;
	public static int psdk_auth_exc = 0x7f0f0269;
	public static int psdk_frequent_operation_tip = 0x7f0f02cf;
	public static int psdk_default_protocol = 0x7f0f029e;

	/**
	 * psdk_check_camera_permission_info (0x0294) and psdk_check_camera_album_info (0x0293) are
	 * separate strings; camera_album_txt (0x007e) near the top is a third, unrelated entry.
	 */
	public static int psdk_check_camera_permission_info = 0x7f0f0294;
	public static int psdk_check_camera_album_info = 0x7f0f0293;

	public static int psdk_phone_email_register_vcodesuccess = 0x7f0f0375;
	public static int psdk_modify_pwd_apply_confirm = 0x7f0f0339;
	public static int psdk_user_lose_efficacy = 0x7f0f0445;
	public static int psdk_receive_no = 0x7f0f03eb;
	/**
	 * psdk_onlie_device must be written with exactly this spelling to compile.
	 */
	public static int psdk_onlie_device = 0x7f0f036e;
	public static int psdk_add = 0x7f0f0260;
	public static int psdk_primary_device = 0x7f0f03d8;
	public static int psdk_add_trust_device = 0x7f0f0261;
	/**
	 * The three protocol_witi fields form the run cmcc 0x03e3, ctcc 0x03e4, cucc 0x03e5; the
	 * matching default_protocol_witi_*_single_front fields form a separate run from 0x02a0 to
	 * 0x02a2 in the same suffix order.
	 */
	public static int psdk_protocol_witi_cucc = 0x7f0f03e5;

	public static int psdk_receive_ok = 0x7f0f03ec;
	public static int psdk_interflow_title = 0x7f0f02fd;

	/**
	 * The resns fields run bd 0x03f0, qq 0x03f1, wb 0x03f2, wx 0x03f3, but are declared in
	 * scattered places, here and further down.
	 */
	public static int psdk_resns_qq = 0x7f0f03f1;

	public static int psdk_logout = 0x7f0f032a;

	public static int psdk_intro_self_tips2 = 0x7f0f0300;
	public static int psdk_interflow_applogin = 0x7f0f02fb;
	public static int psdk_icon_upload_auditing = 0x7f0f02e6;
	public static int psdk_resns_wb = 0x7f0f03f2;
	public static int psdk_get_ad_center_info = 0x7f0f02d2;

	public static int psdk_auth_ok = 0x7f0f026b;
	/**
	 * psdk_account_back__scanlogin contains a double underscore; a caller writing a single
	 * underscore names a field that does not exist.
	 */
	public static int psdk_account_back__scanlogin = 0x7f0f0247;
	public static int psdk_set_finger_success = 0x7f0f03fa;
	public static int psdk_account_scanlogin_text = 0x7f0f025b;
	public static int psdk_finger_auth_cancel = 0x7f0f02c7;

	public static int psdk_sms_bind_phone_number = 0x7f0f03fe;

	public static int psdk_bind_info_continue = 0x7f0f026f;

	public static int psdk_phone_my_account_verify_device_dialog_choice2 = 0x7f0f03c1;
	public static int psdk_master_device_scan_login = 0x7f0f0331;
	public static int psdk_close = 0x7f0f0299;
	public static int psdk_slide_to_verify = 0x7f0f03fc;
	public static int psdk_lite_mobile_phone_other_way = 0x7f0f030a;
	public static int psdk_lite_submit_protocol_dialog_agree = 0x7f0f030b;

	public static int psdk_verification_phone_entrance_title = 0x7f0f044d;

	public static int psdk_avatar_upload_auditing = 0x7f0f026d;
	public static int psdk_slide_to_secure_detect = 0x7f0f03fb;
	public static int psdk_account_scanlogin_success = 0x7f0f025a;
	public static int psdk_youth_appeal_title = 0x7f0f045c;

	/**
	 * psdk_default_protocol_elder (0x029f) directly follows psdk_default_protocol (0x029e) by
	 * value.
	 */
	public static int psdk_default_protocol_elder = 0x7f0f029f;
	public static int psdk_youth_upload_pic_success = 0x7f0f0468;
	public static int psdk_lite_getting = 0x7f0f0306;

	public static int psdk_qqweb_login_tips = 0x7f0f03e9;

	public static int psdk_verification_phone_comple_text1 = 0x7f0f044b;

	/**
	 * From this field to the last one, declarations run in strictly ascending value order, from
	 * 0x001b up to 0x0646, and names follow alphabetical order, so within this block no two fields
	 * share a value. For example, psdk_account_appleal (0x0245) precedes psdk_account_login_record
	 * (0x024a), so a new entry here belongs at the position its value dictates.
	 */
	public static int abc_toolbar_collapse_description = 0x7f0f001b;
	public static int ad_twist_guide = 0x7f0f001f;
	public static int backpop_layer_slideclose_tips = 0x7f0f0051;
	public static int bottom_tips_change_login_type = 0x7f0f0065;
	public static int bottom_tips_my_phone = 0x7f0f0066;
	/**
	 * The bottom_tips fields form the consecutive run 0x0065 to 0x006a, from change_login_type to
	 * quickly_login_by_weixin.
	 */
	public static int bottom_tips_quickly_login_by_fingerprint = 0x7f0f0067;
	public static int bottom_tips_quickly_login_by_phone = 0x7f0f0068;
	public static int bottom_tips_quickly_login_by_qq = 0x7f0f0069;
	public static int bottom_tips_quickly_login_by_weixin = 0x7f0f006a;
	public static int network_problem_click_to_solve = 0x7f0f01d9;
	public static int not_support_type = 0x7f0f01ef;
	/**
	 * permission_not_grannted_storage must be written with exactly this spelling to compile.
	 */
	public static int permission_not_grannted_storage = 0x7f0f020d;
	public static int psdk_account_appleal = 0x7f0f0245;
	public static int psdk_account_login_record = 0x7f0f024a;
	public static int psdk_account_logout = 0x7f0f024b;
	public static int psdk_account_not_register = 0x7f0f024c;
	public static int psdk_account_primarydevice_chg_account = 0x7f0f0253;
	public static int psdk_account_scanlogin_confirm = 0x7f0f0259;
	public static int psdk_account_scanlogin_tip = 0x7f0f025c;
	public static int psdk_account_sms_send = 0x7f0f025d;
	public static int psdk_account_verify_phone = 0x7f0f025e;
	public static int psdk_account_verify_qr_login_text = 0x7f0f025f;
	public static int psdk_agree = 0x7f0f0264;
	public static int psdk_app_login_authorization_text = 0x7f0f0265;
	public static int psdk_areacode_wrong = 0x7f0f0266;
	public static int psdk_auth_canc = 0x7f0f0267;
	public static int psdk_auth_err = 0x7f0f0268;
	public static int psdk_auth_finger_failed = 0x7f0f026a;
	public static int psdk_auth_package_sign_err = 0x7f0f026c;
	public static int psdk_bind_info_cancel = 0x7f0f026e;
	public static int psdk_bind_info_phone = 0x7f0f0270;
	public static int psdk_bind_other_phone_num = 0x7f0f0271;
	public static int psdk_bind_phone_number_get_verify_code = 0x7f0f0273;
	public static int psdk_bind_phone_number_reason_bindphone = 0x7f0f0274;
	public static int psdk_bind_phone_number_reason_newdevice_verify = 0x7f0f0275;
	public static int psdk_bind_phone_number_reason_tip = 0x7f0f0276;
	public static int psdk_bind_phone_number_remain_counter = 0x7f0f0277;
	public static int psdk_bind_success_dialog_info = 0x7f0f0278;
	public static int psdk_bottom_delete = 0x7f0f0279;
	public static int psdk_btn_cancel = 0x7f0f027e;
	public static int psdk_btn_mobile_login = 0x7f0f027f;
	public static int psdk_btn_open = 0x7f0f0280;
	public static int psdk_change_account = 0x7f0f0282;
	public static int psdk_city_from_tips = 0x7f0f0297;
	public static int psdk_complete_info_tips = 0x7f0f029a;
	public static int psdk_default_protocol_witi_cmcc_single_front = 0x7f0f02a0;
	public static int psdk_default_protocol_witi_ctcc_single_front = 0x7f0f02a1;
	public static int psdk_default_protocol_witi_cucc_single_front = 0x7f0f02a2;
	public static int psdk_device_lock_tips = 0x7f0f02ac;
	public static int psdk_editinfo_cur_process = 0x7f0f02bb;
	public static int psdk_editinfo_point_complete_tips = 0x7f0f02be;
	public static int psdk_editinfo_point_cur_process = 0x7f0f02bf;
	public static int psdk_editinfo_set_intro = 0x7f0f02c2;
	public static int psdk_editinfo_set_nickname = 0x7f0f02c3;
	public static int psdk_enter_areacode = 0x7f0f02c4;
	public static int psdk_enter_correct_phonenum = 0x7f0f02c5;
	public static int psdk_enter_phone_or_email = 0x7f0f02c6;
	public static int psdk_finger_auth_success = 0x7f0f02ca;
	public static int psdk_finger_set_cancel = 0x7f0f02cc;
	public static int psdk_finger_set_failed = 0x7f0f02cd;
	public static int psdk_frequent_operation_try_later = 0x7f0f02d0;
	public static int psdk_get_ad_center = 0x7f0f02d1;
	public static int psdk_get_verify_code_back_tip = 0x7f0f02d3;
	/**
	 * The inspect_ fields fill 0x02e9 to 0x02fa without a break, but 0x02e8
	 * (psdk_inspect_bind_phone) and 0x02eb (psdk_inspect_change_main_device) are declared back in
	 * the unordered group near the top.
	 */
	public static int psdk_inspect_bind_phone_level1 = 0x7f0f02e9;
	public static int psdk_inspect_bind_phone_level2 = 0x7f0f02ea;
	public static int psdk_inspect_change_main_device_level1 = 0x7f0f02ec;
	public static int psdk_inspect_change_main_device_level2 = 0x7f0f02ed;
	public static int psdk_inspect_change_main_device_success = 0x7f0f02ee;
	public static int psdk_inspect_change_phone = 0x7f0f02ef;
	public static int psdk_inspect_change_phone_level1 = 0x7f0f02f0;
	public static int psdk_inspect_change_phone_level2 = 0x7f0f02f1;
	public static int psdk_inspect_enter_email_code = 0x7f0f02f2;
	public static int psdk_inspect_loading = 0x7f0f02f3;
	/**
	 * psdk_inspect_pwd_level0 (0x02f4), level12 (0x02f5) and level3 (0x02f6) are three distinct
	 * entries; level12 is one name, not a range, so no level number can be turned into a field by
	 * arithmetic.
	 */
	public static int psdk_inspect_pwd_level0 = 0x7f0f02f4;
	public static int psdk_inspect_pwd_level12 = 0x7f0f02f5;
	public static int psdk_inspect_pwd_level3 = 0x7f0f02f6;
	public static int psdk_inspect_set_main_device = 0x7f0f02f7;
	public static int psdk_inspect_set_main_device_level1 = 0x7f0f02f8;
	public static int psdk_inspect_set_main_device_level2 = 0x7f0f02f9;
	public static int psdk_inspect_set_main_device_success = 0x7f0f02fa;
	public static int psdk_interflow_other = 0x7f0f02fc;
	public static int psdk_lite_enter_pwd_new = 0x7f0f0305;
	public static int psdk_lite_input_phone = 0x7f0f0307;
	public static int psdk_log_off_alert_msg_save = 0x7f0f030f;
	public static int psdk_log_off_alert_msgnew = 0x7f0f0310;
	public static int psdk_login_authorization_cancel = 0x7f0f0314;
	public static int psdk_login_authorization_newdevice = 0x7f0f0315;
	public static int psdk_login_authorization_ok = 0x7f0f0316;
	public static int psdk_login_authorization_phoneweb = 0x7f0f0317;
	public static int psdk_login_authorization_text = 0x7f0f0318;
	public static int psdk_login_authorization_tip = 0x7f0f0319;
	public static int psdk_login_bt_info = 0x7f0f031a;
	public static int psdk_login_by_mobile = 0x7f0f031c;
	public static int psdk_login_by_pwd = 0x7f0f031d;
	public static int psdk_login_by_sms = 0x7f0f031e;
	public static int psdk_login_failed_retry = 0x7f0f0320;
	public static int psdk_login_failure = 0x7f0f0321;
	public static int psdk_login_more_device_count = 0x7f0f0322;
	public static int psdk_login_or_register = 0x7f0f0323;
	public static int psdk_login_shareplugin_not_installed_tips = 0x7f0f0325;
	public static int psdk_login_success = 0x7f0f0326;
	public static int psdk_login_with_other_account = 0x7f0f0327;
	public static int psdk_login_with_risk = 0x7f0f0328;
	public static int psdk_login_with_risk_tips = 0x7f0f0329;
	public static int psdk_logout_finger_success = 0x7f0f032d;
	public static int psdk_member_sign_in_failed = 0x7f0f0332;
	public static int psdk_mobile_login_failed = 0x7f0f0333;
	public static int psdk_mobile_verify_failed_and_change_way = 0x7f0f0334;
	public static int psdk_mobile_verify_failed_and_enter_bind_phone = 0x7f0f0335;
	public static int psdk_mobile_verify_failed_and_enter_change_phone = 0x7f0f0336;
	public static int psdk_modify_pwd_apply_fail = 0x7f0f033a;
	/**
	 * The modify_pwd fields run from 0x033a to 0x0351, but psdk_modify_pwd_apply_confirm (0x0339)
	 * and psdk_modify_pwd_apply_tip (0x0340) are declared in the top group. 0x0340 falls between
	 * apply_success (0x033f) and email_bind (0x0341) by value.
	 */
	public static int psdk_modify_pwd_apply_new = 0x7f0f033b;
	public static int psdk_modify_pwd_apply_notequals = 0x7f0f033c;
	public static int psdk_modify_pwd_apply_pwd_length = 0x7f0f033d;
	public static int psdk_modify_pwd_apply_pwd_level_low_tip = 0x7f0f033e;
	public static int psdk_modify_pwd_apply_success = 0x7f0f033f;
	public static int psdk_modify_pwd_email_bind = 0x7f0f0341;
	public static int psdk_modify_pwd_email_send = 0x7f0f0342;
	public static int psdk_modify_pwd_emailsent_goto = 0x7f0f0343;
	public static int psdk_modify_pwd_emailsent_resend = 0x7f0f0344;
	public static int psdk_modify_pwd_emailsent_retip = 0x7f0f0345;
	public static int psdk_modify_pwd_emailsent_text1 = 0x7f0f0346;
	public static int psdk_modify_pwd_emailsent_text2 = 0x7f0f0347;
	public static int psdk_modify_pwd_emailsent_text3 = 0x7f0f0348;
	public static int psdk_modify_pwd_emailsent_tip1 = 0x7f0f0349;
	public static int psdk_modify_pwd_emailsent_tip2 = 0x7f0f034a;
	public static int psdk_modify_pwd_entrance_email = 0x7f0f034b;
	public static int psdk_modify_pwd_entrance_email_full = 0x7f0f034c;
	public static int psdk_modify_pwd_entrance_noemail = 0x7f0f034d;
	public static int psdk_modify_pwd_entrance_phone = 0x7f0f034e;
	public static int psdk_modify_pwd_entrance_phone_full = 0x7f0f034f;
	public static int psdk_modify_pwd_entrance_text = 0x7f0f0350;
	public static int psdk_modify_pwd_phone_bind = 0x7f0f0351;
	public static int psdk_multi_account_tips = 0x7f0f0353;
	public static int psdk_multieditinfo_exit_n = 0x7f0f0356;
	public static int psdk_multieditinfo_exit_y = 0x7f0f0357;
	public static int psdk_need_primary_device_tips = 0x7f0f035b;
	public static int psdk_new_device_tips = 0x7f0f035d;
	public static int psdk_nickname_recomend = 0x7f0f035f;
	public static int psdk_no_wait = 0x7f0f0363;
	public static int psdk_not_select_protocol_info = 0x7f0f0365;
	public static int psdk_offline_benefit = 0x7f0f0367;
	public static int psdk_offline_leave = 0x7f0f0368;
	public static int psdk_offline_notify = 0x7f0f0369;
	public static int psdk_on_key_bind_phone_num = 0x7f0f036a;
	public static int psdk_on_loading = 0x7f0f036b;
	public static int psdk_once_login = 0x7f0f036c;
	public static int psdk_one_key_verify_phone = 0x7f0f036d;
	public static int psdk_open_finger_login_text = 0x7f0f0372;
	public static int psdk_personal_edit_info = 0x7f0f0373;
	public static int psdk_phone_email_code_send_success = 0x7f0f0374;
	public static int psdk_phone_my_account_bind_fail = 0x7f0f037a;
	public static int psdk_phone_my_account_bind_qq = 0x7f0f037b;
	public static int psdk_phone_my_account_bind_success = 0x7f0f037c;
	public static int psdk_phone_my_account_bind_third = 0x7f0f037d;
	public static int psdk_phone_my_account_bind_wx = 0x7f0f037e;
	public static int psdk_phone_my_account_cancel = 0x7f0f037f;
	public static int psdk_phone_my_account_edit_info = 0x7f0f0380;
	public static int psdk_phone_my_account_email_hint2 = 0x7f0f0381;
	/**
	 * The pwdwrong3 fields give two button texts and a body text as three consecutive entries,
	 * 0x0382 to 0x0384.
	 */
	public static int psdk_phone_my_account_failure_pwdwrong3_btn1 = 0x7f0f0382;
	public static int psdk_phone_my_account_failure_pwdwrong3_btn2 = 0x7f0f0383;
	public static int psdk_phone_my_account_failure_pwdwrong3_text = 0x7f0f0384;
	public static int psdk_phone_my_account_feedback = 0x7f0f0385;
	public static int psdk_phone_my_account_has_login = 0x7f0f0386;
	public static int psdk_phone_my_account_help = 0x7f0f0387;
	public static int psdk_phone_my_account_is_save = 0x7f0f0388;
	public static int psdk_phone_my_account_jump = 0x7f0f0389;
	public static int psdk_phone_my_account_login = 0x7f0f038a;
	public static int psdk_phone_my_account_login_other_way = 0x7f0f038b;
	public static int psdk_phone_my_account_login_problem_des = 0x7f0f038c;
	public static int psdk_phone_my_account_login_problem_title = 0x7f0f038e;
	public static int psdk_phone_my_account_login_sms = 0x7f0f038f;
	public static int psdk_phone_my_account_manage = 0x7f0f0390;
	/**
	 * mustchangepsw, mustchangepsw0, mustchangepsw1 and mustchangepsw3 run from 0x0391 to 0x0394;
	 * their numeric suffixes are part of the names and do not map to any index.
	 */
	public static int psdk_phone_my_account_mustchangepsw = 0x7f0f0391;
	public static int psdk_phone_my_account_mustchangepsw0 = 0x7f0f0392;
	public static int psdk_phone_my_account_mustchangepsw1 = 0x7f0f0393;
	public static int psdk_phone_my_account_mustchangepsw3 = 0x7f0f0394;
	public static int psdk_phone_my_account_no_sms_tip = 0x7f0f0396;
	public static int psdk_phone_my_account_not_bind_qq = 0x7f0f0397;
	public static int psdk_phone_my_account_not_bind_wx = 0x7f0f0398;
	public static int psdk_phone_my_account_not_save = 0x7f0f0399;
	public static int psdk_phone_my_account_password_forget = 0x7f0f039a;
	public static int psdk_phone_my_account_primarydevice_mustverify = 0x7f0f039e;
	public static int psdk_phone_my_account_primarydevice_phone = 0x7f0f03a0;
	public static int psdk_phone_my_account_problems2 = 0x7f0f03a1;
	public static int psdk_phone_my_account_reg_phone_hint = 0x7f0f03a2;
	public static int psdk_phone_my_account_reg_phone_please_enter_pwd_hint = 0x7f0f03a3;
	public static int psdk_phone_my_account_reg_phone_pwd_hint = 0x7f0f03a4;
	public static int psdk_phone_my_account_reg_phone_pwd_hint2 = 0x7f0f03a5;
	public static int psdk_phone_my_account_reg_phone_pwd_invalid = 0x7f0f03a6;
	public static int psdk_phone_my_account_reg_phone_pwd_strength = 0x7f0f03a7;
	public static int psdk_phone_my_account_reg_phone_pwd_strength2 = 0x7f0f03a8;
	public static int psdk_phone_my_account_reg_phone_pwd_too_short = 0x7f0f03a9;
	public static int psdk_phone_my_account_reg_phone_pwd_top_tip = 0x7f0f03aa;
	public static int psdk_phone_my_account_reg_phone_verify = 0x7f0f03ab;
	public static int psdk_phone_my_account_reg_phone_verify_device = 0x7f0f03ac;
	public static int psdk_phone_my_account_reg_success = 0x7f0f03ae;
	public static int psdk_phone_my_account_save = 0x7f0f03af;
	public static int psdk_phone_my_account_setpwd_btn = 0x7f0f03b0;
	/**
	 * The strenth0 to strenth3 fields are consecutive, 0x03b1 to 0x03b4, and must be written with
	 * exactly this spelling.
	 */
	public static int psdk_phone_my_account_strenth0 = 0x7f0f03b1;
	public static int psdk_phone_my_account_strenth1 = 0x7f0f03b2;
	public static int psdk_phone_my_account_strenth2 = 0x7f0f03b3;
	public static int psdk_phone_my_account_strenth3 = 0x7f0f03b4;
	public static int psdk_phone_my_account_unbind = 0x7f0f03b5;
	public static int psdk_phone_my_account_unbind_fail = 0x7f0f03b6;
	public static int psdk_phone_my_account_unbind_success = 0x7f0f03b7;
	public static int psdk_phone_my_account_user_email = 0x7f0f03ba;
	public static int psdk_phone_my_account_user_not_bind = 0x7f0f03bc;
	public static int psdk_phone_my_account_verify_device_dialog_choice1 = 0x7f0f03c0;
	public static int psdk_phone_my_account_verify_device_dialog_confirm = 0x7f0f03c2;
	public static int psdk_phone_my_account_vip_festival = 0x7f0f03c4;
	public static int psdk_phone_my_setting_account_management = 0x7f0f03c5;
	public static int psdk_phone_my_setting_region_mainland = 0x7f0f03c6;
	public static int psdk_phone_register = 0x7f0f03c9;
	public static int psdk_phone_register_common_region = 0x7f0f03ca;
	public static int psdk_phone_register_success_btn = 0x7f0f03cc;
	public static int psdk_phone_register_success_msg2 = 0x7f0f03ce;
	public static int psdk_phonelogintitle = 0x7f0f03cf;
	public static int psdk_please_verify_phone = 0x7f0f03d4;
	public static int psdk_primary_device_change = 0x7f0f03d9;
	public static int psdk_primary_device_is = 0x7f0f03da;
	public static int psdk_primary_device_is_current = 0x7f0f03db;
	public static int psdk_primary_device_tips = 0x7f0f03dc;
	public static int psdk_protocol_witi_cmcc = 0x7f0f03e3;
	public static int psdk_protocol_witi_ctcc = 0x7f0f03e4;
	public static int psdk_pulltorefresh_fail_network_down = 0x7f0f03e6;
	public static int psdk_qqsdk_cant_login = 0x7f0f03e7;
	public static int psdk_qqweb_login_qq_not_installed_tips = 0x7f0f03e8;
	public static int psdk_quit = 0x7f0f03ea;
	public static int psdk_register_new_account_dialog_info = 0x7f0f03ed;
	public static int psdk_resend_count = 0x7f0f03ef;
	public static int psdk_resns_bd = 0x7f0f03f0;
	public static int psdk_resns_wx = 0x7f0f03f3;
	public static int psdk_security_inspect_error = 0x7f0f03f7;
	public static int psdk_send_count_authcode = 0x7f0f03f8;
	public static int psdk_set_birth_tips = 0x7f0f03f9;
	public static int psdk_sms_bind_phone_check_alr = 0x7f0f03fd;
	public static int psdk_sms_bind_phone_number2 = 0x7f0f03ff;
	public static int psdk_sms_bind_phone_number3 = 0x7f0f0400;
	public static int psdk_sms_bind_phone_send_im = 0x7f0f0401;
	public static int psdk_sms_btn_other_phone_up = 0x7f0f0402;
	public static int psdk_sms_checking_message = 0x7f0f0405;
	public static int psdk_sms_checking_message_countdown = 0x7f0f0406;
	public static int psdk_sms_choose_tips = 0x7f0f0407;
	public static int psdk_sms_confirm_tips = 0x7f0f0408;
	public static int psdk_sms_iqiyi = 0x7f0f040a;
	public static int psdk_sms_over_limit_tips = 0x7f0f040b;
	public static int psdk_sms_over_reg_tips = 0x7f0f040c;
	public static int psdk_sms_send_elder_model = 0x7f0f040d;
	public static int psdk_sns_login_success = 0x7f0f0410;
	/**
	 * The sns_title fields run from apple (0x0411) to zfb (0x041a) in alphabetical order, one
	 * entry per name.
	 */
	public static int psdk_sns_title_apple = 0x7f0f0411;
	public static int psdk_sns_title_baidu = 0x7f0f0412;
	public static int psdk_sns_title_facebook = 0x7f0f0413;
	public static int psdk_sns_title_google = 0x7f0f0414;
	public static int psdk_sns_title_huawei = 0x7f0f0415;
	public static int psdk_sns_title_qq = 0x7f0f0416;
	public static int psdk_sns_title_weibo = 0x7f0f0417;
	public static int psdk_sns_title_weixin = 0x7f0f0418;
	public static int psdk_sns_title_xiaomi = 0x7f0f0419;
	public static int psdk_sns_title_zfb = 0x7f0f041a;
	public static int psdk_sync_info_from_wx = 0x7f0f041f;
	public static int psdk_system_preserve = 0x7f0f0420;
	public static int psdk_this_by_account_occupy = 0x7f0f0421;
	public static int psdk_tip_my_account_sms_verify = 0x7f0f0422;
	public static int psdk_tips_binding = 0x7f0f0423;
	public static int psdk_tips_network_fail_and_try = 0x7f0f0424;
	public static int psdk_tips_saving = 0x7f0f0425;
	public static int psdk_tips_upload_avator_failure = 0x7f0f0426;
	public static int psdk_tips_upload_avator_going = 0x7f0f0427;
	public static int psdk_tips_upload_avator_success = 0x7f0f0428;
	public static int psdk_title_bind_phone_number = 0x7f0f0429;
	public static int psdk_title_change_phone = 0x7f0f042a;
	public static int psdk_title_edit_personal_info = 0x7f0f042b;
	public static int psdk_title_my_account_authorization = 0x7f0f042c;
	public static int psdk_title_my_account_device_grant = 0x7f0f042d;
	public static int psdk_title_my_account_mobile_login = 0x7f0f042e;
	public static int psdk_title_my_account_pwd_login = 0x7f0f042f;
	public static int psdk_title_my_account_relogin = 0x7f0f0430;
	public static int psdk_title_my_account_safety_inspection = 0x7f0f0431;
	public static int psdk_title_my_account_scan_login = 0x7f0f0432;
	public static int psdk_title_not_current_phone = 0x7f0f0433;
	public static int psdk_title_setting_pwd = 0x7f0f0434;
	public static int psdk_title_tip = 0x7f0f0435;
	public static int psdk_title_verify_phone = 0x7f0f0436;
	public static int psdk_toast_account_vip_net_failure = 0x7f0f0437;
	public static int psdk_try_to_register_new_account = 0x7f0f043a;
	public static int psdk_up_share_message_format = 0x7f0f043b;
	public static int psdk_up_sms_lite_phone_info = 0x7f0f043c;
	public static int psdk_use_account_login = 0x7f0f0440;
	public static int psdk_use_phone_number_to_register = 0x7f0f0441;
	public static int psdk_use_phone_to_register = 0x7f0f0442;
	/**
	 * The verification_phone choice buttons btn1 to btn3 occupy 0x0446 to 0x0448, followed by
	 * choice_confirm (0x0449) and choice_text (0x044a).
	 */
	public static int psdk_verification_phone_choice_btn1 = 0x7f0f0446;
	public static int psdk_verification_phone_choice_btn2 = 0x7f0f0447;
	public static int psdk_verification_phone_choice_btn3 = 0x7f0f0448;
	public static int psdk_verification_phone_choice_confirm = 0x7f0f0449;
	public static int psdk_verification_phone_choice_text = 0x7f0f044a;
	public static int psdk_verification_phone_entrance_text = 0x7f0f044c;
	public static int psdk_verification_phone_setpwd_text0 = 0x7f0f044e;
	public static int psdk_verification_phone_setpwd_text1 = 0x7f0f044f;
	public static int psdk_verify_finger = 0x7f0f0450;
	public static int psdk_verify_security_title = 0x7f0f0453;
	public static int psdk_verify_with_authcode = 0x7f0f0454;
	public static int psdk_verify_with_third_type = 0x7f0f0455;
	public static int psdk_wait_again = 0x7f0f0456;
	public static int psdk_wbsdk_cant_login = 0x7f0f0457;
	public static int psdk_wbweb_login_wb_not_installed_tips = 0x7f0f0458;
	public static int psdk_wechat_cant_login = 0x7f0f0459;
	public static int psdk_weixin_dialog_msg_no_weixin_app = 0x7f0f045a;
	public static int psdk_weixin_dialog_msg_weixin_not_support = 0x7f0f045b;
	public static int psdk_youth_identity_verify_title = 0x7f0f0463;
	public static int psdk_youth_upload_pic_failed = 0x7f0f0467;
	/**
	 * quickly_login_by_phone (0x0532) is a different entry from bottom_tips_quickly_login_by_phone
	 * (0x0068); the prefix decides which resource a caller gets.
	 */
	public static int quickly_login_by_phone = 0x7f0f0532;
	/**
	 * use_some_login_way ends the ascending block with 0x0646, still below the wb_ run declared
	 * near the top.
	 */
	public static int use_some_login_way = 0x7f0f0646;

	/**
	 * The private constructor, together with the final modifier on the class, means no instance is
	 * ever created outside this class; the fields are the class's entire use.
	 */
	private R$string() {}
}
