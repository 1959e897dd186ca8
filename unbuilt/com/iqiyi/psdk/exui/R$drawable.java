/*
 * Holds 590 public static int fields, one per drawable resource name, each set to a packed Android
 * resource ID. Callers pass these IDs to platform calls that take a drawable resource int, such as
 * Resources.getDrawable or ImageView.setImageResource. Every value starts with 0x7f08: the top
 * byte 0x7f is the app package ID, the next byte is the type that all these entries share, and the
 * low 16 bits are the entry index. Going down the table, the indices climb from 0x0006 to 0x04f0
 * in the order the names sort, with stretches of indices that no field here holds. Beyond these
 * values and a private constructor the class has no behaviour, so it is only ever read through its
 * static fields.
 */
package com.iqiyi.psdk.exui;

/**
 * Being final, and having only a private constructor, the class can be neither subclassed nor
 * instantiated, so every use is a static read written with the class name as it stands, for
 * example R$drawable.abc_vector_test.
 */
public final class R$drawable {

    /**
     * Decodes as package byte 0x7f, type byte 0x08 and entry index 0x0006, which is 6; no field in
     * this class holds an index below 6. The field is static but not final, so it is not a
     * compile-time constant. javac therefore cannot inline it into other classes, and it cannot be
     * used as a case label in a switch statement; code that branches on these IDs has to use
     * if/else comparisons instead.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    /**
     * Reading an ID is only a static field load, and the int means nothing until it goes back
     * through the platform resource lookup for this app package. There, 0x7f08 picks the package
     * and type, and 0x0007 picks this entry.
     */
    public static int abc_action_bar_item_background_material = 0x7f080007;
    public static int abc_btn_borderless_material = 0x7f080008;
    public static int abc_btn_check_material = 0x7f080009;
    /**
     * A name that extends another one with a suffix, here _anim after abc_btn_check_material, is a
     * separate entry with its own index: 0x000a here against 0x0009. Platform qualifier variants
     * such as night or screen density share a single ID, so separately named fields like these are
     * separate resources, and switching between them means reading a different field.
     */
    public static int abc_btn_check_material_anim = 0x7f08000a;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
    public static int abc_btn_colored_material = 0x7f08000d;
    public static int abc_btn_default_mtrl_shape = 0x7f08000e;
    public static int abc_btn_radio_material = 0x7f08000f;
    public static int abc_btn_radio_material_anim = 0x7f080010;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;
    /**
     * These two names sit at consecutive indices 0x0013 and 0x0014 although their numeric suffixes
     * differ by 11 (00001 and 00012). The index follows the name's position in sort order, not any
     * number written inside the name.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;
    public static int abc_cab_background_internal_bg = 0x7f080015;
    public static int abc_cab_background_top_material = 0x7f080016;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f080017;
    public static int abc_control_background_material = 0x7f080018;
    public static int abc_dialog_material_background = 0x7f080019;
    public static int abc_edit_text_material = 0x7f08001a;
    public static int abc_ic_ab_back_material = 0x7f08001b;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001c;
    public static int abc_ic_clear_material = 0x7f08001d;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001e;
    public static int abc_ic_go_search_api_material = 0x7f08001f;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080020;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080021;
    public static int abc_ic_menu_overflow_material = 0x7f080022;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080023;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080024;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080025;
    public static int abc_ic_search_api_material = 0x7f080026;
    /**
     * The 16dp, 36dp and 48dp names hold three different IDs, 0x7f080027 through 0x7f080029, not
     * one ID resolved per density. Choosing a size therefore means choosing a field.
     */
    public static int abc_ic_star_black_16dp = 0x7f080027;
    public static int abc_ic_star_black_36dp = 0x7f080028;
    public static int abc_ic_star_black_48dp = 0x7f080029;
    public static int abc_ic_star_half_black_16dp = 0x7f08002a;
    public static int abc_ic_star_half_black_36dp = 0x7f08002b;
    public static int abc_ic_star_half_black_48dp = 0x7f08002c;
    public static int abc_ic_voice_search_api_material = 0x7f08002d;
    public static int abc_item_background_holo_dark = 0x7f08002e;
    public static int abc_item_background_holo_light = 0x7f08002f;
    public static int abc_list_divider_material = 0x7f080030;
    public static int abc_list_divider_mtrl_alpha = 0x7f080031;
    public static int abc_list_focused_holo = 0x7f080032;
    public static int abc_list_longpressed_holo = 0x7f080033;
    public static int abc_list_pressed_holo_dark = 0x7f080034;
    public static int abc_list_pressed_holo_light = 0x7f080035;
    /**
     * Underscore sorts before letters, and the index follows name order. That is why
     * ..._background_transition_holo_dark lands at 0x0036, ..._disabled_holo_dark at 0x0038 and
     * abc_list_selector_holo_dark at 0x003a, ordered b, d, h after the shared prefix.
     */
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080036;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080037;
    public static int abc_list_selector_disabled_holo_dark = 0x7f080038;
    public static int abc_list_selector_disabled_holo_light = 0x7f080039;
    public static int abc_list_selector_holo_dark = 0x7f08003a;
    public static int abc_list_selector_holo_light = 0x7f08003b;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003c;
    public static int abc_popup_background_mtrl_mult = 0x7f08003d;
    public static int abc_ratingbar_indicator_material = 0x7f08003e;
    public static int abc_ratingbar_material = 0x7f08003f;
    public static int abc_ratingbar_small_material = 0x7f080040;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080041;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080042;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080043;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080044;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080045;
    public static int abc_seekbar_thumb_material = 0x7f080046;
    public static int abc_seekbar_tick_mark_material = 0x7f080047;
    public static int abc_seekbar_track_material = 0x7f080048;
    public static int abc_spinner_mtrl_am_alpha = 0x7f080049;
    public static int abc_spinner_textfield_background_material = 0x7f08004a;
    public static int abc_switch_thumb_material = 0x7f08004b;
    public static int abc_switch_track_mtrl_alpha = 0x7f08004c;
    public static int abc_tab_indicator_material = 0x7f08004d;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f08004e;
    public static int abc_text_cursor_material = 0x7f08004f;
    public static int abc_text_select_handle_left_mtrl_dark = 0x7f080050;
    public static int abc_text_select_handle_left_mtrl_light = 0x7f080051;
    public static int abc_text_select_handle_middle_mtrl_dark = 0x7f080052;
    public static int abc_text_select_handle_middle_mtrl_light = 0x7f080053;
    public static int abc_text_select_handle_right_mtrl_dark = 0x7f080054;
    public static int abc_text_select_handle_right_mtrl_light = 0x7f080055;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f080056;
    public static int abc_textfield_default_mtrl_alpha = 0x7f080057;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080058;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080059;
    public static int abc_textfield_search_material = 0x7f08005a;
    /**
     * Last of the abc_ names, at index 0x005b = 91. The next name in sort order takes the next
     * index, 0x005c, so this group fills 6 through 91 with no unused index between them.
     */
    public static int abc_vector_test = 0x7f08005b;
    public static int arrow_down_vip = 0x7f08005c;
    public static int avatar_default_normal = 0x7f08005d;
    /**
     * The field above ends at 0x005d = 93 and this one is 0x0060 = 96, so no field in this class
     * holds 0x7f08005e or 0x7f08005f. An ID therefore cannot be worked out by adding an offset to
     * a neighbour's value; each one has to be read from its own field.
     */
    public static int back_popupwindow_back = 0x7f080060;
    public static int back_popupwindow_bg = 0x7f080061;
    public static int back_popupwindow_close = 0x7f080062;
    public static int back_popupwindow_guide_bg = 0x7f080063;
    public static int back_popupwindow_slideback = 0x7f080064;
    public static int background_tab = 0x7f080065;
    public static int baidu_other_login_dark = 0x7f080066;
    public static int baidu_other_login_light = 0x7f080067;
    /**
     * A pair that differs only by a _dark suffix holds adjacent but distinct IDs, 0x0068 and
     * 0x0069 here. One ID cannot name two entries, so using the dark form means reading the _dark
     * field.
     */
    public static int base_check_icon = 0x7f080068;
    public static int base_check_icon_dark = 0x7f080069;
    public static int base_close_icon = 0x7f08006a;
    public static int base_common_icon_select_s = 0x7f08006b;
    public static int base_common_icon_selected_s = 0x7f08006c;
    public static int base_refresh_36_icon = 0x7f08006d;
    public static int base_select_36_icon = 0x7f08006e;
    public static int base_select_54_icon = 0x7f08006f;
    public static int base_selected_36_icon = 0x7f080070;
    public static int base_selected_54_icon = 0x7f080071;
    public static int base_selected_solid = 0x7f080072;
    public static int base_unselect_solid = 0x7f080073;
    /**
     * The field above holds 0x0073 = 115 and this one 0x007c = 124, so indices 116 through 123
     * belong to no field here.
     */
    public static int bg_bottom_left = 0x7f08007c;
    public static int bg_bottom_right = 0x7f08007d;
    public static int bg_btnclick = 0x7f08007e;
    /**
     * The index jumps from 0x007e = 126 to 0x0095 = 149, so 22 indices, 127 through 148, are held
     * by no field in this class.
     */
    public static int bg_film_btn_green = 0x7f080095;
    public static int bg_follow_tab_selected = 0x7f080099;
    public static int bg_follow_tab_selected_dark = 0x7f08009a;
    public static int bg_follow_tab_sub_1 = 0x7f08009b;
    public static int bg_follow_tab_sub_1_dark = 0x7f08009c;
    public static int bg_follow_tab_sub_2 = 0x7f08009d;
    /**
     * The index jumps from 0x009d = 157 to 0x00d3 = 211, leaving the 53 indices from 158 through
     * 210 without a field here.
     */
    public static int bg_negative_feedback_pop_dialog = 0x7f0800d3;
    public static int bg_new_user_sign_in_msg_tip = 0x7f0800d4;
    /**
     * The index jumps from 0x00d4 = 212 to 0x00fb = 251, leaving 213 through 250 without a field.
     * The next line then skips 0x00fc as well.
     */
    public static int bg_tickets_green = 0x7f0800fb;
    public static int bg_top_left = 0x7f0800fd;
    public static int bg_top_right = 0x7f0800fe;
    /**
     * The field above holds 0x00fe = 254 and this one 0x010b = 267, so the 12 indices 255 through
     * 266 have no field here.
     */
    public static int boot_bg = 0x7f08010b;
    public static int boot_intro_new = 0x7f08010c;
    public static int boot_logo_new = 0x7f08010d;
    public static int bottom_login_popup_bg = 0x7f08010e;
    public static int bottom_login_popup_bg_for_left_btn = 0x7f08010f;
    public static int bottom_login_tips_bg_shadow = 0x7f080110;
    public static int bottom_login_tips_bg_shadow_dark = 0x7f080111;
    public static int btn_checkbox_checked_mtrl = 0x7f080112;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080113;
    public static int btn_checkbox_unchecked_mtrl = 0x7f080114;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080115;
    public static int btn_radio_off_mtrl = 0x7f080116;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f080117;
    public static int btn_radio_on_mtrl = 0x7f080118;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f080119;
    public static int camera_album_bg = 0x7f08011a;
    public static int camera_capture = 0x7f08011b;
    public static int camera_capture_album = 0x7f08011c;
    public static int camera_capture_bg = 0x7f08011d;
    public static int camera_confirm = 0x7f08011e;
    public static int category_add_channel_suc = 0x7f08011f;
    public static int category_feed_mode = 0x7f080120;
    public static int category_filter_icon = 0x7f080121;
    /**
     * The _2020 name sits between the bare name at 0x0122 and the _new name at 0x0123 because the
     * digit '2' sorts before 'n'. Digits in a name are compared as characters, not as numbers.
     */
    public static int category_filter_icon_2020 = 0x7f080122;
    public static int category_filter_icon_new = 0x7f080123;
    public static int category_normal_mode = 0x7f080124;
    public static int change_info_qq = 0x7f080125;
    public static int change_info_self = 0x7f080126;
    public static int change_info_wx = 0x7f080127;
    public static int check_bottom_btn_green = 0x7f080128;
    public static int check_bottom_btn_white = 0x7f080129;
    public static int check_left_btn = 0x7f08012a;
    public static int check_middle_btn = 0x7f08012b;
    public static int check_right_btn = 0x7f08012c;
    public static int check_right_btn_rect = 0x7f08012d;
    public static int check_single_btn = 0x7f08012e;
    public static int checkbox_normal = 0x7f08012f;
    public static int checkbox_selected = 0x7f080130;
    public static int child_close = 0x7f080131;
    public static int collect_login_button_bg = 0x7f080132;
    public static int common_icon_arrow_green = 0x7f080133;
    public static int common_icon_arrow_grey = 0x7f080134;
    public static int common_icon_arrow_vip = 0x7f080135;
    public static int common_icon_close_grey = 0x7f080136;
    public static int common_icon_close_white_icon = 0x7f080137;
    public static int comp_check_left_btn = 0x7f080138;
    public static int comp_check_right_btn = 0x7f080139;
    public static int comp_check_single_btn = 0x7f08013a;
    public static int comp_custom_dialog_left_btn_select = 0x7f08013b;
    public static int comp_custom_dialog_right_btn_select = 0x7f08013c;
    public static int comp_left_btn = 0x7f08013d;
    public static int comp_right_btn = 0x7f08013e;
    public static int comp_single_btn = 0x7f08013f;
    public static int comp_single_btn_select = 0x7f080140;
    public static int custom_bottom_btn_selected_bg = 0x7f080141;
    public static int custom_bottom_btn_selector = 0x7f080142;
    public static int custom_bottom_btn_unselected_bg = 0x7f080143;
    public static int custom_dialog_bg = 0x7f080144;
    public static int custom_dialog_left_btn_select = 0x7f080145;
    public static int custom_dialog_middle_btn_green_select = 0x7f080146;
    public static int custom_dialog_middle_btn_select = 0x7f080147;
    public static int custom_dialog_right_btn_select = 0x7f080148;
    public static int custom_dialog_right_btn_select_rect = 0x7f080149;
    /**
     * The field above is 0x0149 = 329 and this one 0x0151 = 337, so 330 through 336 have no field
     * here. The following lines skip 0x0153 and then 0x0155 through 0x015a as well.
     */
    public static int default_refresh_bg = 0x7f080151;
    public static int default_refresh_bg_dark = 0x7f080152;
    public static int default_toast_bg = 0x7f080154;
    public static int dialog_bg_top_round_corner = 0x7f08015b;
    public static int dialog_icon_close = 0x7f08015d;
    /**
     * The jump from 0x015d = 349 to 0x0164 = 356 leaves six indices, 350 through 355, without a
     * field in this class.
     */
    public static int emotional_left_btn = 0x7f080164;
    public static int emotional_right_btn = 0x7f080165;
    public static int emotional_single_btn = 0x7f080166;
    public static int emotional_vip_right_btn = 0x7f080167;
    public static int empty_btn_bg = 0x7f080168;
    public static int empty_btn_bg_dark = 0x7f080169;
    public static int empty_btn_dark_bg = 0x7f08016a;
    public static int feed_double_choice_bg = 0x7f08016b;
    public static int feedback_icon_delete = 0x7f08016d;
    public static int feedback_pop_arrow_down_full = 0x7f08016e;
    public static int feedback_pop_arrow_down_left = 0x7f08016f;
    public static int feedback_pop_arrow_down_right = 0x7f080170;
    public static int feedback_pop_arrow_up_full = 0x7f080171;
    public static int feedback_pop_arrow_up_left = 0x7f080172;
    public static int feedback_pop_arrow_up_right = 0x7f080173;
    public static int filter_text_background_round = 0x7f080174;
    public static int finger_other_login_dark = 0x7f080175;
    public static int finger_other_login_green = 0x7f080176;
    public static int finger_other_login_light = 0x7f080177;
    public static int followed_list_item_bg = 0x7f080178;
    public static int glitter_bottom_light = 0x7f080179;
    public static int glitter_corver_light = 0x7f08017a;
    public static int glitter_left_light = 0x7f08017b;
    public static int glitter_right_light = 0x7f08017c;
    public static int glitter_top_light = 0x7f08017d;
    /**
     * The largest jump in the first half of the table: the field above holds 0x017d = 381 and this
     * one 0x0265 = 613, so the 231 indices from 382 through 612 belong to no field here.
     */
    public static int icon_select_dot_selected = 0x7f080265;
    public static int icon_select_dot_selected_s = 0x7f080266;
    public static int icon_select_dot_selector = 0x7f080267;
    public static int icon_select_dot_selector_m = 0x7f080268;
    public static int icon_select_dot_selector_s = 0x7f080269;
    public static int icon_select_switch_selector = 0x7f08026a;
    public static int icon_select_view_normal = 0x7f08026b;
    public static int icon_select_view_selected = 0x7f08026c;
    public static int icon_select_view_selector = 0x7f08026d;
    public static int icon_select_view_selector_elder = 0x7f08026e;
    public static int icon_select_view_selector_m = 0x7f08026f;
    public static int icon_select_view_selector_s = 0x7f080270;
    public static int icon_select_view_solid_selector = 0x7f080271;
    public static int icon_switch_not_selected = 0x7f080279;
    public static int icon_switch_selected = 0x7f08027a;
    public static int left_btn = 0x7f080280;
    /**
     * Four names that differ only in their gray/green and dark/light parts hold four consecutive
     * IDs, 0x0281 through 0x0284. Each combination is its own entry, so a caller picks both colour
     * and theme by choosing the field.
     */
    public static int lite_sms_login_protocol_gray_dark = 0x7f080281;
    public static int lite_sms_login_protocol_gray_light = 0x7f080282;
    public static int lite_sms_login_protocol_green_dark = 0x7f080283;
    public static int lite_sms_login_protocol_green_light = 0x7f080284;
    public static int loading_toast_bg = 0x7f080286;
    public static int loading_toast_shadow_bg = 0x7f080287;
    public static int loading_toast_shape = 0x7f080288;
    public static int middle_btn = 0x7f080290;
    public static int multiple_choice_checkbox = 0x7f08029a;
    public static int multiple_choice_menu_select = 0x7f08029b;
    public static int multiple_choice_menu_unselect = 0x7f08029c;
    public static int my_point_cancel = 0x7f08029d;
    public static int nav_title_back = 0x7f08029f;
    public static int nav_title_close = 0x7f0802a0;
    public static int net_error = 0x7f0802a2;
    public static int no_content = 0x7f0802a3;
    public static int notification_action_background = 0x7f0802a4;
    public static int notification_bg = 0x7f0802a5;
    public static int notification_bg_low = 0x7f0802a6;
    public static int notification_bg_low_normal = 0x7f0802a7;
    public static int notification_bg_low_pressed = 0x7f0802a8;
    public static int notification_bg_normal = 0x7f0802a9;
    public static int notification_bg_normal_pressed = 0x7f0802aa;
    public static int notification_icon_background = 0x7f0802ab;
    public static int notification_template_icon_bg = 0x7f0802ad;
    public static int notification_template_icon_low_bg = 0x7f0802ae;
    public static int notification_tile_bg = 0x7f0802af;
    public static int notify_panel_notification_icon_bg = 0x7f0802b0;
    public static int other_more_img_dark = 0x7f0802b1;
    public static int other_more_img_light = 0x7f0802b2;
    /**
     * The field above is 0x02b2 = 690 and this one 0x02bf = 703, so the 12 indices 691 through 702
     * have no field here.
     */
    public static int phone_account_back_small = 0x7f0802bf;
    public static int phone_account_back_small_bg = 0x7f0802c0;
    public static int phone_account_back_small_selected = 0x7f0802c1;
    public static int phone_activity_webview_more_menu_contact_service = 0x7f0802c2;
    public static int phone_activity_webview_more_menu_modify_info = 0x7f0802c3;
    public static int phone_activity_webview_more_menu_record = 0x7f0802c4;
    public static int phone_boot_background = 0x7f0802c5;
    public static int phone_common_reddot_ball = 0x7f0802c6;
    public static int phone_common_video_player_black_bg = 0x7f0802c7;
    public static int phone_common_vip_toast = 0x7f0802c8;
    public static int phone_delete_window_shadow = 0x7f0802c9;
    public static int phone_dialog_tips_loading_img = 0x7f0802ca;
    public static int phone_empty_data_img = 0x7f0802cb;
    public static int phone_my_inc_arrow = 0x7f0802cc;
    public static int phone_mymain_msg_new = 0x7f0802cd;
    public static int phone_rc_empty = 0x7f0802ce;
    public static int phone_title_bar_back_normal = 0x7f0802cf;
    public static int phone_title_bar_back_normal_new = 0x7f0802d0;
    public static int phone_title_bar_back_pressed = 0x7f0802d1;
    public static int phone_title_bar_back_ui_2020 = 0x7f0802d2;
    public static int phone_title_bar_back_ui_2020_night = 0x7f0802d3;
    public static int phone_toast_loading = 0x7f0802d4;
    public static int phone_toast_progress_img = 0x7f0802d5;
    /**
     * The index moves from 0x02d5 = 725 to 0x02da = 730, so 726 through 729 have no field here.
     * The next line skips again, to 0x02df.
     */
    public static int player_gesture_seek_progress_drawable = 0x7f0802da;
    public static int player_toast_bg = 0x7f0802df;
    public static int plugin_icon_close = 0x7f0802e0;
    public static int pop_arrow_down = 0x7f0802e1;
    public static int pop_arrow_down_left = 0x7f0802e2;
    public static int pop_arrow_up = 0x7f0802e3;
    public static int pop_arrow_up_left = 0x7f0802e4;
    public static int popup_over_reddot_bg_shape = 0x7f0802e5;
    public static int psdk_account_question = 0x7f0802e7;
    public static int psdk_add_protect_device = 0x7f0802e8;
    public static int psdk_add_trust_dialog_close = 0x7f0802e9;
    public static int psdk_avatar_default_bg = 0x7f0802ea;
    /**
     * Worked decode: 0x7f0802eb >>> 24 gives 0x7f, (value >>> 16) & 0xff gives 0x08, and value &
     * 0xffff gives 0x02eb = 747. The similar name psdk_base_back_42_icon further down holds 0x02ef
     * = 751, so names that differ by one word are unrelated entries.
     */
    public static int psdk_back_42_icon = 0x7f0802eb;
    public static int psdk_back_42_icon_dark = 0x7f0802ec;
    public static int psdk_bada = 0x7f0802ed;
    public static int psdk_base_add_60_icon = 0x7f0802ee;
    public static int psdk_base_back_42_icon = 0x7f0802ef;
    public static int psdk_base_back_42_icon_dark = 0x7f0802f0;
    public static int psdk_base_close_42_icon = 0x7f0802f1;
    public static int psdk_base_close_42_icon_dark = 0x7f0802f2;
    public static int psdk_base_copy_icon = 0x7f0802f3;
    public static int psdk_base_select_36_icon = 0x7f0802f4;
    public static int psdk_base_select_36_icon_dark = 0x7f0802f5;
    public static int psdk_base_selected_36_icon = 0x7f0802f6;
    public static int psdk_base_selected_36_icon_dark = 0x7f0802f7;
    public static int psdk_bg_button_green = 0x7f0802f8;
    public static int psdk_bg_button_white = 0x7f0802f9;
    public static int psdk_boboji = 0x7f0802fa;
    public static int psdk_border_grlogin = 0x7f0802fb;
    public static int psdk_close_gray_icon = 0x7f0802fc;
    public static int psdk_close_gray_icon_dark = 0x7f0802fd;
    public static int psdk_device_playing = 0x7f0802fe;
    public static int psdk_dianshiguo = 0x7f0802ff;
    public static int psdk_edit_avatar_hint = 0x7f080300;
    public static int psdk_edit_feedback_dialog = 0x7f080301;
    public static int psdk_edit_gender_choice = 0x7f080302;
    public static int psdk_edit_gender_female = 0x7f080303;
    public static int psdk_edit_gender_male = 0x7f080304;
    public static int psdk_edit_head_icon = 0x7f080305;
    public static int psdk_edit_point_banner = 0x7f080306;
    public static int psdk_edit_point_banner_icon = 0x7f080307;
    public static int psdk_edit_point_complete_progress = 0x7f080308;
    public static int psdk_edit_point_empty_progress = 0x7f080309;
    public static int psdk_editinfo_point_progress_bg = 0x7f08030a;
    public static int psdk_editinfo_progress_bar_div = 0x7f08030b;
    public static int psdk_editinfo_progress_bg = 0x7f08030c;
    public static int psdk_editinfo_progress_bg_green = 0x7f08030d;
    public static int psdk_editinfo_progress_thumb = 0x7f08030e;
    public static int psdk_editinfo_qq_icon = 0x7f08030f;
    public static int psdk_editinfo_wx_icon = 0x7f080310;
    public static int psdk_fanfanxingqiu = 0x7f080311;
    public static int psdk_fingerprint = 0x7f080312;
    public static int psdk_fiqiyi = 0x7f080313;
    public static int psdk_green_arrow = 0x7f080314;
    public static int psdk_half_info_gender_boy_selected = 0x7f080315;
    public static int psdk_half_info_gender_boy_unselected = 0x7f080316;
    public static int psdk_half_info_gender_girl_selected = 0x7f080317;
    public static int psdk_half_info_gender_girl_unselected = 0x7f080318;
    public static int psdk_half_info_grally_img = 0x7f080319;
    public static int psdk_half_info_select_gender_boy_bg = 0x7f08031a;
    public static int psdk_half_info_select_gender_girl_bg = 0x7f08031b;
    public static int psdk_half_info_take_grally_bg = 0x7f08031c;
    public static int psdk_half_info_take_photo_bg = 0x7f08031d;
    public static int psdk_half_info_take_photo_img = 0x7f08031e;
    public static int psdk_half_info_upload_img = 0x7f08031f;
    public static int psdk_head_icon_boder = 0x7f080320;
    public static int psdk_icon_area_entrance = 0x7f080321;
    public static int psdk_icon_auditing_bg = 0x7f080322;
    public static int psdk_icon_bada = 0x7f080323;
    public static int psdk_icon_boboji = 0x7f080324;
    public static int psdk_icon_dialog_question = 0x7f080325;
    public static int psdk_icon_dialog_warn = 0x7f080326;
    public static int psdk_icon_dianshiguo = 0x7f080327;
    public static int psdk_icon_fanfan = 0x7f080328;
    public static int psdk_icon_fast_iqiyi = 0x7f080329;
    /**
     * The three level names hold consecutive IDs 0x032a, 0x032b and 0x032c only because nothing
     * sorts between them. Code that maps a level number to an ID by arithmetic relies on that
     * ordering, not on any rule stated here.
     */
    public static int psdk_icon_inspect_level1 = 0x7f08032a;
    public static int psdk_icon_inspect_level2 = 0x7f08032b;
    public static int psdk_icon_inspect_level3 = 0x7f08032c;
    public static int psdk_icon_interflow = 0x7f08032d;
    public static int psdk_icon_manhua = 0x7f08032e;
    public static int psdk_icon_paopao = 0x7f08032f;
    public static int psdk_icon_qibabu = 0x7f080330;
    public static int psdk_icon_qixiu = 0x7f080331;
    public static int psdk_icon_qiyi_pad = 0x7f080332;
    public static int psdk_icon_resns_bd = 0x7f080333;
    public static int psdk_icon_resns_qq = 0x7f080334;
    public static int psdk_icon_resns_wb = 0x7f080335;
    public static int psdk_icon_resns_wx = 0x7f080336;
    public static int psdk_icon_suike = 0x7f080337;
    public static int psdk_icon_suikechaungzuo = 0x7f080338;
    public static int psdk_icon_vr = 0x7f080339;
    public static int psdk_icon_yuedu = 0x7f08033a;
    public static int psdk_identity_upload_default = 0x7f08033b;
    public static int psdk_info_top_guide_bg = 0x7f08033c;
    public static int psdk_inspect_animation_circle = 0x7f08033d;
    public static int psdk_inspecting_inner = 0x7f08033e;
    public static int psdk_inspecting_outer = 0x7f08033f;
    public static int psdk_iqiyivr = 0x7f080340;
    /**
     * The four no_preview and preview names, each in dark and light forms, take 0x0341 through
     * 0x0344. no_preview sorts first because 'n' comes before 'p'.
     */
    public static int psdk_lite_eye_no_preview_dark = 0x7f080341;
    public static int psdk_lite_eye_no_preview_light = 0x7f080342;
    public static int psdk_lite_eye_preview_dark = 0x7f080343;
    public static int psdk_lite_eye_preview_light = 0x7f080344;
    public static int psdk_lite_icon_area_entrance = 0x7f080345;
    public static int psdk_lite_icon_area_entrance_dark = 0x7f080346;
    public static int psdk_lite_iqiyi_pad = 0x7f080347;
    public static int psdk_lite_login_apple = 0x7f080348;
    public static int psdk_lite_login_apple_dark = 0x7f080349;
    public static int psdk_lite_login_iqiyi = 0x7f08034a;
    public static int psdk_lite_login_xiaomi = 0x7f08034b;
    public static int psdk_lite_share_login_baidu = 0x7f08034c;
    public static int psdk_lite_share_login_email = 0x7f08034d;
    public static int psdk_lite_share_login_qq = 0x7f08034e;
    public static int psdk_lite_share_login_qr = 0x7f08034f;
    /**
     * The bare name above and its _dark, _green and _light forms are four separate IDs, 0x034f
     * through 0x0352. Any choice among them is made by the caller reading a field.
     */
    public static int psdk_lite_share_login_qr_dark = 0x7f080350;
    public static int psdk_lite_share_login_qr_green = 0x7f080351;
    public static int psdk_lite_share_login_qr_light = 0x7f080352;
    public static int psdk_lite_share_login_sina = 0x7f080353;
    public static int psdk_lite_share_login_wx = 0x7f080354;
    public static int psdk_login_authorization_phone = 0x7f080355;
    public static int psdk_login_finger_logo = 0x7f080356;
    public static int psdk_login_finger_logo_dark = 0x7f080357;
    public static int psdk_logout_progress_bg = 0x7f080358;
    public static int psdk_manhua = 0x7f080359;
    public static int psdk_modify_ui_qq_icon = 0x7f08035a;
    public static int psdk_modify_ui_wx_icon = 0x7f08035b;
    public static int psdk_multi_account_mark = 0x7f08035c;
    public static int psdk_my_main_login_img = 0x7f08035d;
    public static int psdk_offline_dialog_close = 0x7f08035e;
    public static int psdk_other_way_corner = 0x7f08035f;
    public static int psdk_overlimit_warn = 0x7f080360;
    public static int psdk_paopao = 0x7f080361;
    public static int psdk_pendant_entrance_img = 0x7f080362;
    public static int psdk_phone_account_delete_all = 0x7f080363;
    public static int psdk_phone_autocomplete_input_bg = 0x7f080364;
    /**
     * Holds 0x0365, while phone_empty_data_img above holds 0x02cb. A name prefix creates a
     * different entry, so two fields can look alike and still point at separate resources.
     */
    public static int psdk_phone_empty_data_img = 0x7f080365;
    public static int psdk_phone_my_inc_arrow = 0x7f080366;
    public static int psdk_phone_title_bar_back_normal = 0x7f080367;
    public static int psdk_phone_title_bar_back_pressed = 0x7f080368;
    public static int psdk_qibabu = 0x7f080369;
    public static int psdk_qixiu = 0x7f08036a;
    public static int psdk_qq_rect = 0x7f08036b;
    public static int psdk_qrlogin_bg = 0x7f08036c;
    public static int psdk_qrlogin_refresh = 0x7f08036d;
    public static int psdk_re_first_login_wx = 0x7f08036e;
    public static int psdk_recom_login = 0x7f08036f;
    public static int psdk_sec_scan_bg_border = 0x7f080370;
    public static int psdk_sec_verify_login_error_notice = 0x7f080371;
    public static int psdk_sec_verify_login_qq = 0x7f080372;
    public static int psdk_sec_verify_login_wechat = 0x7f080373;
    public static int psdk_second_con_verify_tv_bg = 0x7f080374;
    public static int psdk_second_verify_qr_bg = 0x7f080375;
    public static int psdk_selector_email_send = 0x7f080376;
    public static int psdk_selector_nick_rec = 0x7f080377;
    public static int psdk_selector_passport_common_switch = 0x7f080378;
    public static int psdk_selector_sexy_text = 0x7f080379;
    public static int psdk_set_password_ok = 0x7f08037a;
    /**
     * The six button shapes, green and white each in disable, normal and press forms, sit at
     * 0x037b through 0x0380. Inside each colour the order is disable, normal, press because the
     * suffixes sort that way.
     */
    public static int psdk_shape_button_green_disable = 0x7f08037b;
    public static int psdk_shape_button_green_normal = 0x7f08037c;
    public static int psdk_shape_button_green_press = 0x7f08037d;
    public static int psdk_shape_button_white_disable = 0x7f08037e;
    public static int psdk_shape_button_white_normal = 0x7f08037f;
    public static int psdk_shape_button_white_press = 0x7f080380;
    public static int psdk_shape_other_login_way_point = 0x7f080381;
    public static int psdk_shape_pwd_strength = 0x7f080382;
    public static int psdk_shape_pwd_strength_normal = 0x7f080383;
    public static int psdk_shape_register_success_dialog_top = 0x7f080384;
    public static int psdk_shape_set_primary = 0x7f080385;
    public static int psdk_shape_side_bar_bg = 0x7f080386;
    public static int psdk_shape_text_cursor = 0x7f080387;
    public static int psdk_share_baidu = 0x7f080388;
    public static int psdk_share_huawei = 0x7f080389;
    public static int psdk_share_login_finger = 0x7f08038a;
    public static int psdk_share_login_phone = 0x7f08038b;
    public static int psdk_share_login_pwd = 0x7f08038c;
    public static int psdk_share_login_qq = 0x7f08038d;
    public static int psdk_share_login_qr = 0x7f08038e;
    public static int psdk_share_login_sina = 0x7f08038f;
    public static int psdk_share_login_wx = 0x7f080390;
    public static int psdk_share_xiaomi = 0x7f080391;
    public static int psdk_suike = 0x7f080392;
    public static int psdk_suikechuangzuo = 0x7f080393;
    public static int psdk_switch_icon_bg = 0x7f080394;
    public static int psdk_switch_little_circle = 0x7f080395;
    public static int psdk_switch_not_selected = 0x7f080396;
    public static int psdk_switch_selected = 0x7f080397;
    public static int psdk_tips_dialog_bg = 0x7f080398;
    public static int psdk_title_bar_back_new = 0x7f080399;
    public static int psdk_trans_guide_user_bg = 0x7f08039a;
    public static int psdk_trans_jump_button_bg = 0x7f08039b;
    public static int psdk_trans_line_left = 0x7f08039c;
    public static int psdk_trans_line_right = 0x7f08039d;
    public static int psdk_trans_login_pic_bg = 0x7f08039e;
    public static int psdk_trans_login_video_bg = 0x7f08039f;
    public static int psdk_trans_middle_area = 0x7f0803a0;
    public static int psdk_uploadpic_menu_mask = 0x7f0803a1;
    public static int psdk_wx_rect = 0x7f0803a2;
    public static int psdk_youth_appeal_camera_pic = 0x7f0803a3;
    public static int psdk_youth_verify_img_tips = 0x7f0803a4;
    public static int psdk_yuedu = 0x7f0803a5;
    /**
     * The second large jump: the field above holds 0x03a5 = 933 and this one 0x0476 = 1142, so 208
     * indices, 934 through 1141, have no field in this class.
     */
    public static int qiyi_icon = 0x7f080476;
    public static int qiyi_icon_dark = 0x7f080477;
    public static int qiyi_vip_download_add_tips_bg = 0x7f080478;
    public static int qq_other_login_dark = 0x7f080479;
    public static int qq_other_login_light = 0x7f08047a;
    public static int quickly_login_btn_bg = 0x7f08047b;
    /**
     * The _1, _2 and _3 names take 0x047c, 0x047d and 0x047e. Adding 3 to the _1 value gives
     * 0x047f, which is reddot_num_bg_shape, not a fourth number, so a count cannot be turned into
     * an ID by offset.
     */
    public static int reddot_num_1 = 0x7f08047c;
    public static int reddot_num_2 = 0x7f08047d;
    public static int reddot_num_3 = 0x7f08047e;
    public static int reddot_num_bg_shape = 0x7f08047f;
    public static int retry_btn_default = 0x7f080480;
    public static int retry_btn_press = 0x7f080481;
    public static int retry_btn_selector = 0x7f080482;
    public static int right_btn = 0x7f080483;
    public static int right_btn_rect = 0x7f080484;
    public static int round_corner_3dp = 0x7f080485;
    public static int round_rect_feedback = 0x7f080486;
    public static int round_rect_gray = 0x7f080487;
    public static int round_rect_green = 0x7f080488;
    public static int round_rect_green_fill = 0x7f080489;
    public static int round_rect_white_bg_permission = 0x7f08048a;
    public static int search_error = 0x7f08048b;
    public static int segment_edit_title_tips = 0x7f08048c;
    public static int segment_edit_title_tips_t = 0x7f08048d;
    /**
     * The field above holds 0x048d and this one 0x0492, leaving 0x048e through 0x0491 without a
     * field here.
     */
    public static int shake_guide_huge_bg = 0x7f080492;
    public static int shake_guide_splash_bg = 0x7f080493;
    public static int shape_dislike_pop_bg = 0x7f080494;
    public static int shape_dislike_pop_down_bg = 0x7f080495;
    public static int shape_dislike_pop_middle_bg = 0x7f080496;
    public static int shape_feedback_bg = 0x7f080497;
    /**
     * Holds 0x0499 after 0x0497 above, so 0x0498 has no field. Two lines on, 0x049e is skipped the
     * same way.
     */
    public static int shape_tickets_green_normal = 0x7f080499;
    public static int shape_tickets_green_press = 0x7f08049a;
    public static int share_chat_add = 0x7f08049b;
    public static int share_chat_add_light = 0x7f08049c;
    public static int share_icon_pressed = 0x7f08049d;
    public static int share_login_link_light = 0x7f08049f;
    public static int share_login_poster = 0x7f0804a0;
    public static int share_login_poster_light = 0x7f0804a1;
    public static int share_login_pp_light = 0x7f0804a2;
    public static int share_login_pyq = 0x7f0804a3;
    public static int share_login_pyq_light = 0x7f0804a4;
    public static int share_login_qq = 0x7f0804a5;
    public static int share_login_qq_light = 0x7f0804a6;
    public static int share_login_qzone = 0x7f0804a7;
    public static int share_login_qzone_light = 0x7f0804a8;
    public static int share_login_shortcut_light = 0x7f0804a9;
    public static int share_login_sina = 0x7f0804aa;
    public static int share_login_sina_light = 0x7f0804ab;
    public static int share_login_wx = 0x7f0804ac;
    public static int share_login_wx_light = 0x7f0804ad;
    public static int share_login_zfb_light = 0x7f0804ae;
    public static int share_report_light = 0x7f0804af;
    public static int side_slide_left_guide_splash_bg = 0x7f0804b0;
    public static int side_slide_right_guide_splash_bg = 0x7f0804b1;
    public static int single_btn = 0x7f0804b2;
    public static int single_btn_select = 0x7f0804b3;
    public static int small_loading_toast_bg = 0x7f0804b4;
    public static int splash_double_select_bg = 0x7f0804b5;
    public static int stand_dialog_bg = 0x7f0804b6;
    public static int stand_dialog_bg_dark = 0x7f0804b7;
    public static int stand_dialog_option_arrow_icon = 0x7f0804b8;
    public static int stand_dialog_option_checkbox = 0x7f0804b9;
    public static int stand_dialog_option_checkbox_selected = 0x7f0804ba;
    /**
     * The field above is 0x04ba = 1210 and this one 0x04c4 = 1220, so the nine indices 1211
     * through 1219 have no field here. The next line then skips 0x04c6.
     */
    public static int tab_strip_gradient_indicator = 0x7f0804c4;
    public static int tab_strip_smile_indicator = 0x7f0804c5;
    public static int tips_dialog_bg = 0x7f0804c7;
    public static int title_bar_back_bg_dark = 0x7f0804c8;
    public static int title_bar_back_bg_light = 0x7f0804c9;
    public static int title_bar_back_icon_pressed_dark = 0x7f0804ca;
    public static int title_bar_back_new = 0x7f0804cb;
    public static int title_bar_search = 0x7f0804cc;
    public static int title_bar_search_new = 0x7f0804cd;
    public static int title_bar_search_ui_2020 = 0x7f0804ce;
    public static int title_filter_bg_new = 0x7f0804cf;
    public static int title_ico_bg = 0x7f0804d0;
    public static int toast_fail = 0x7f0804d1;
    public static int toast_loading = 0x7f0804d2;
    public static int toast_success = 0x7f0804d3;
    public static int tooltip_frame_dark = 0x7f0804d4;
    public static int tooltip_frame_light = 0x7f0804d5;
    public static int topbar_ico_paopao = 0x7f0804d6;
    public static int unlogin_btn_in_unlogin_page = 0x7f0804d7;
    public static int video_empty = 0x7f0804d8;
    public static int vip_common_icon_selected_s = 0x7f0804d9;
    public static int webview_back_drawable = 0x7f0804da;
    public static int webview_close_drawable = 0x7f0804db;
    public static int webview_dialog_bg = 0x7f0804dc;
    /**
     * The base name and its _normal and _pressed forms are three separate IDs, 0x04dd through
     * 0x04df, and the positive set repeats this at 0x04e0 through 0x04e2. The base entry does not
     * share a value with either form.
     */
    public static int webview_dialog_negative_btn = 0x7f0804dd;
    public static int webview_dialog_negative_btn_normal = 0x7f0804de;
    public static int webview_dialog_negative_btn_pressed = 0x7f0804df;
    public static int webview_dialog_positive_btn = 0x7f0804e0;
    public static int webview_dialog_positive_btn_normal = 0x7f0804e1;
    public static int webview_dialog_positive_btn_pressed = 0x7f0804e2;
    public static int webview_immersion = 0x7f0804e3;
    public static int webview_menu_item_share = 0x7f0804e4;
    public static int webview_more_operation = 0x7f0804e5;
    public static int webview_share_drawable = 0x7f0804e6;
    public static int webview_title_bar_back = 0x7f0804e7;
    public static int weibo_other_login_dark = 0x7f0804e8;
    public static int weibo_other_login_lght = 0x7f0804e9;
    public static int weibosdk_common_shadow_top = 0x7f0804ea;
    public static int weibosdk_empty_failed = 0x7f0804eb;
    public static int weixin_other_login_dark = 0x7f0804ec;
    public static int weixin_other_login_light = 0x7f0804ed;
    public static int widget_icon_close = 0x7f0804ee;
    public static int xiaomi_other_login_dark = 0x7f0804ef;
    /**
     * Highest value in the table: index 0x04f0 = 1264. Between 6 and 1264 there are 1259 index
     * values; 590 fields hold 590 of them, so 669 have no field here. The 16-bit entry part could
     * go up to 0xffff.
     */
    public static int xiaomi_other_login_light = 0x7f0804f0;

    /**
     * The only constructor is private and empty, so no code outside the class can create an
     * instance. The fields are reached through the class name alone.
     */
    private R$drawable() {
    }
}
