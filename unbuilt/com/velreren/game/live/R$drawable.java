/*
 * Maps each drawable name to one int resource identifier, held in a flat table of public static
 * fields that other code reads when it asks Android's resource system for that drawable. Nothing
 * here computes anything: every field gets its value once, when the JVM initializes the class on
 * the first read of any of its fields. All values share the high half 0x7f08 and rise by exactly
 * one per field in declaration order, from 0x7f080006 to 0x7f08052b. The names run in ascending
 * character order, so a name's neighbours in the listing are also its numeric neighbours.
 */
package com.velreren.game.live;

/**
 * Declared final, so no subclass can add entries or hide one; the '$' is an ordinary Java
 * identifier character, so callers write the class name as R$drawable. All 1318 fields are int and
 * none is final, so none is a compile-time constant: every use reads the field at run time, and
 * the values can't serve as switch case labels, so code that branches on a drawable id has to
 * compare with if/else instead.
 */
public final class R$drawable {

    /**
     * Lowest value in the table, 0x7f080006, which a log or debugger prints as the decimal
     * 2131230726 (0x7f080000 is 2131230720, plus 6). The low half starts at 6, not 0, so no field
     * in this class holds 0x7f080000 through 0x7f080005.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

    /**
     * Every field from here on is exactly one above the field before it: 0x7f080006 plus 1 gives
     * 0x7f080007 here. Because the step holds for the whole class, a field's low half equals 6
     * plus its zero-based position among the fields; this one is at position 1, so 6 + 1 = 7.
     */
    public static int abc_action_bar_item_background_material = 0x7f080007;

    public static int abc_btn_borderless_material = 0x7f080008;

    public static int abc_btn_check_material = 0x7f080009;

    /**
     * The _anim name sorts directly after abc_btn_check_material because a name that is a prefix
     * of another comes first, so the pair takes consecutive ids, 0x7f080009 and 0x7f08000a.
     */
    public static int abc_btn_check_material_anim = 0x7f08000a;

    /**
     * The suffixes _000 and _015 are compared as text, not as numbers. They fall in numeric order
     * only because both have three digits; a suffix such as _5 would sort after _015, because '5'
     * is greater than '0'.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;

    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;

    public static int abc_btn_colored_material = 0x7f08000d;

    public static int abc_btn_default_mtrl_shape = 0x7f08000e;

    public static int abc_btn_radio_material = 0x7f08000f;

    public static int abc_btn_radio_material_anim = 0x7f080010;

    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;

    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;

    /**
     * The five-digit suffixes 00001 and 00012 sort correctly for the same reason: equal width, so
     * comparing them character by character gives the same order as comparing them as numbers.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;

    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;

    public static int abc_cab_background_internal_bg = 0x7f080015;

    public static int abc_cab_background_top_material = 0x7f080016;

    public static int abc_cab_background_top_mtrl_alpha = 0x7f080017;

    public static int abc_control_background_material = 0x7f080018;

    public static int abc_dialog_material_background = 0x7f080019;

    public static int abc_edit_text_material = 0x7f08001a;

    /**
     * Each of these entries is a separate int with no link to its neighbours other than its
     * position; code that holds abc_ic_ab_back_material (0x7f08001b) can't derive another entry's
     * id from it except by relying on the one-step spacing, and that spacing shifts whenever a
     * name is inserted earlier in sort order.
     */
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
     * The three star sizes, 16dp, 36dp and 48dp, get three ids, 0x7f080027 to 0x7f080029; the size
     * lives only in the name, and picking a size at run time means choosing among these fields by
     * name in code.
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
     * The _dark and _light forms of one name always sit side by side, dark first, because 'd'
     * sorts before 'l'; here 0x7f080036 is dark and 0x7f080037 is light.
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
     * Last of the abc_ entries. The group runs from 0x7f080006 to 0x7f08005b, which is 0x5b - 0x06
     * + 1 = 91 - 6 + 1 = 86 consecutive ids.
     */
    public static int abc_vector_test = 0x7f08005b;

    /**
     * First entry after the abc_ group; its value 0x7f08005c follows straight on from
     * abc_vector_test's 0x7f08005b, with no gap between prefix groups.
     */
    public static int arrow_down_vip = 0x7f08005c;

    public static int avatar_default_normal = 0x7f08005d;

    /**
     * The hide and show names differ only in their second word, so they take adjacent ids,
     * 0x7f08005e and 0x7f08005f, with hide first since 'h' sorts before 's'.
     */
    public static int avd_hide_password = 0x7f08005e;

    public static int avd_show_password = 0x7f08005f;

    /**
     * Five back_popupwindow_ entries follow one another from 0x7f080060 to 0x7f080064; _bg sorts
     * before _close because 'b' comes before 'c'.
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
     * Start of the base_ entries, twelve of them, from 0x7f080068 to 0x7f080073. Position check:
     * 0x68 is 104, and 104 - 6 = 98 fields come before this one.
     */
    public static int base_check_icon = 0x7f080068;

    public static int base_check_icon_dark = 0x7f080069;

    public static int base_close_icon = 0x7f08006a;

    public static int base_common_icon_select_s = 0x7f08006b;

    public static int base_common_icon_selected_s = 0x7f08006c;

    public static int base_refresh_36_icon = 0x7f08006d;

    /**
     * The 36 and 54 size suffixes sort as text inside the name, so base_select_36_icon and
     * base_select_54_icon sit together ahead of both base_selected_ forms, because "select_" sorts
     * before "selecte".
     */
    public static int base_select_36_icon = 0x7f08006e;

    public static int base_select_54_icon = 0x7f08006f;

    public static int base_selected_36_icon = 0x7f080070;

    public static int base_selected_54_icon = 0x7f080071;

    public static int base_selected_solid = 0x7f080072;

    public static int base_unselect_solid = 0x7f080073;

    public static int bet_remind_bottom_bg = 0x7f080074;

    public static int bet_remind_bottom_right_bg = 0x7f080075;

    /**
     * Start of the bg_ entries, the second-largest group in the class: 149 ids from 0x7f080076 to
     * 0x7f08010a, that is 0x10a - 0x76 + 1 = 266 - 118 + 1 = 149.
     */
    public static int bg_000000_corner_button = 0x7f080076;

    /**
     * The digits right after bg_ sort before any letter, so bg_000000_corner_button and
     * bg_60_000000_solid_corners lead the group, with '0' before '6'.
     */
    public static int bg_60_000000_solid_corners = 0x7f080077;

    public static int bg_actionsheet_dialog = 0x7f080078;

    public static int bg_anchor_auth_artificial_selector = 0x7f080079;

    public static int bg_anchor_auth_corner_selector = 0x7f08007a;

    public static int bg_apk_download_progress_bar = 0x7f08007b;

    public static int bg_bottom_left = 0x7f08007c;

    public static int bg_bottom_right = 0x7f08007d;

    public static int bg_btnclick = 0x7f08007e;

    public static int bg_camera_filter_item = 0x7f08007f;

    public static int bg_card_dash = 0x7f080080;

    public static int bg_ccc_stroke_corner_button = 0x7f080081;

    public static int bg_cccccc_radius_2_5dp = 0x7f080082;

    public static int bg_chanel_list_selected = 0x7f080083;

    public static int bg_chanel_list_unselected = 0x7f080084;

    public static int bg_chanel_select_corner_selector = 0x7f080085;

    public static int bg_chat_area = 0x7f080086;

    public static int bg_common_button_corner_selector = 0x7f080087;

    /**
     * The ffffff tail is only text in the name; the value 0x7f080088 is the same kind of opaque
     * index as every other field and carries no colour.
     */
    public static int bg_corner_8_ffffff = 0x7f080088;

    public static int bg_cursor = 0x7f080089;

    public static int bg_dialog_window = 0x7f08008a;

    public static int bg_download_dialog = 0x7f08008b;

    public static int bg_draw_icon_circle = 0x7f08008c;

    public static int bg_draw_result_dialog = 0x7f08008d;

    public static int bg_draw_result_transparent = 0x7f08008e;

    public static int bg_draw_reward_info = 0x7f08008f;

    /**
     * A trailing digit sorts after the bare name that it extends, so bg_draw_reward_info2
     * (0x7f080090) sits straight after bg_draw_reward_info (0x7f08008f).
     */
    public static int bg_draw_reward_info2 = 0x7f080090;

    public static int bg_draw_status_idle = 0x7f080091;

    public static int bg_draw_status_ing = 0x7f080092;

    public static int bg_edit_text_live = 0x7f080093;

    public static int bg_ff4141_stroke_corner_button = 0x7f080094;

    public static int bg_film_btn_green = 0x7f080095;

    public static int bg_floating_danmu = 0x7f080096;

    public static int bg_floating_menu = 0x7f080097;

    public static int bg_floating_share = 0x7f080098;

    /**
     * For each name the plain form comes before its _dark form, which here gives 0x7f080099 and
     * then 0x7f08009a for the two bg_follow_tab_selected entries.
     */
    public static int bg_follow_tab_selected = 0x7f080099;

    public static int bg_follow_tab_selected_dark = 0x7f08009a;

    public static int bg_follow_tab_sub_1 = 0x7f08009b;

    public static int bg_follow_tab_sub_1_dark = 0x7f08009c;

    public static int bg_follow_tab_sub_2 = 0x7f08009d;

    public static int bg_gaussian_blur = 0x7f08009e;

    public static int bg_gesture_finger_heart_tip = 0x7f08009f;

    public static int bg_gesture_item = 0x7f0800a0;

    public static int bg_gesture_scissors_tip = 0x7f0800a1;

    public static int bg_gesture_sel_green_circle = 0x7f0800a2;

    public static int bg_gift_card = 0x7f0800a3;

    public static int bg_gift_detail_title_shadow = 0x7f0800a4;

    public static int bg_gift_rank_fragment = 0x7f0800a5;

    /**
     * The two hex runs in this name are plain text; the field is an ordinary index, 0x7f0800a6,
     * which is 160 positions after the first field.
     */
    public static int bg_gradient_30e8de_00ce17 = 0x7f0800a6;

    public static int bg_gradient_button_corner_selector = 0x7f0800a7;

    public static int bg_gray_corner_button = 0x7f0800a8;

    public static int bg_gray_stroke_corner = 0x7f0800a9;

    public static int bg_green_stroke_corner = 0x7f0800aa;

    public static int bg_home_page_center = 0x7f0800ab;

    public static int bg_home_top = 0x7f0800ac;

    public static int bg_host_msg_stick = 0x7f0800ad;

    public static int bg_host_text = 0x7f0800ae;

    public static int bg_host_view = 0x7f0800af;

    public static int bg_icon_anchor_auth_chanel_selector = 0x7f0800b0;

    public static int bg_income_corner = 0x7f0800b1;

    public static int bg_iqiyi_border_radius_45 = 0x7f0800b2;

    public static int bg_iqiyi_corner_3dp_button_90 = 0x7f0800b3;

    public static int bg_iqiyi_corner_button_90 = 0x7f0800b4;

    public static int bg_iqiyi_corner_e6e6e6_90 = 0x7f0800b5;

    public static int bg_iqiyi_stroke_corner = 0x7f0800b6;

    public static int bg_item_live_link = 0x7f0800b7;

    public static int bg_item_star_live_green = 0x7f0800b8;

    public static int bg_item_star_live_normal = 0x7f0800b9;

    public static int bg_item_stroke_corner = 0x7f0800ba;

    public static int bg_live_cover_default = 0x7f0800bb;

    public static int bg_live_mic_camera = 0x7f0800bc;

    public static int bg_live_mic_preview_dialog = 0x7f0800bd;

    public static int bg_live_resolution = 0x7f0800be;

    public static int bg_live_select_subject = 0x7f0800bf;

    public static int bg_live_settings_activity = 0x7f0800c0;

    public static int bg_live_settings_area = 0x7f0800c1;

    public static int bg_live_status = 0x7f0800c2;

    /**
     * bg_live_status_bad follows bg_live_status because the longer name starts with the shorter;
     * the pair are 0x7f0800c2 and 0x7f0800c3.
     */
    public static int bg_live_status_bad = 0x7f0800c3;

    public static int bg_liveness_face_mask = 0x7f0800c4;

    public static int bg_liveness_silent_progress = 0x7f0800c5;

    public static int bg_mask = 0x7f0800c6;

    public static int bg_mask_corners_8 = 0x7f0800c7;

    public static int bg_mask_half = 0x7f0800c8;

    public static int bg_mask_stroke = 0x7f0800c9;

    public static int bg_menu_popup_right = 0x7f0800ca;

    public static int bg_menu_sheet_dark = 0x7f0800cb;

    public static int bg_menu_sheet_light = 0x7f0800cc;

    public static int bg_message_reddot_ff4433 = 0x7f0800cd;

    public static int bg_mic_setting_dialog = 0x7f0800ce;

    public static int bg_mic_switch_selector = 0x7f0800cf;

    /**
     * The bare name sorts ahead of its _disable and _enable forms, which keep 'd' before 'e',
     * giving three consecutive ids from 0x7f0800d0 to 0x7f0800d2.
     */
    public static int bg_movie_live = 0x7f0800d0;

    public static int bg_movie_live_disable = 0x7f0800d1;

    public static int bg_movie_live_enable = 0x7f0800d2;

    public static int bg_negative_feedback_pop_dialog = 0x7f0800d3;

    public static int bg_new_user_sign_in_msg_tip = 0x7f0800d4;

    public static int bg_no_comment = 0x7f0800d5;

    public static int bg_notify_setting = 0x7f0800d6;

    public static int bg_one_key_login = 0x7f0800d7;

    public static int bg_orange_corner = 0x7f0800d8;

    public static int bg_partner_bottom_detail = 0x7f0800d9;

    public static int bg_partner_detail = 0x7f0800da;

    public static int bg_partner_detail_mask = 0x7f0800db;

    public static int bg_partner_mask = 0x7f0800dc;

    public static int bg_permission_desp = 0x7f0800dd;

    public static int bg_player_loading = 0x7f0800de;

    /**
     * The _land form follows its bare name, so bg_privacy_mode is 0x7f0800df and the _land entry
     * is 0x7f0800e0.
     */
    public static int bg_privacy_mode = 0x7f0800df;

    public static int bg_privacy_mode_land = 0x7f0800e0;

    public static int bg_privacy_protection_dialog = 0x7f0800e1;

    public static int bg_privacy_protection_top_3x = 0x7f0800e2;

    public static int bg_record_live_disable = 0x7f0800e3;

    public static int bg_record_live_enable = 0x7f0800e4;

    public static int bg_revenue = 0x7f0800e5;

    public static int bg_room_management = 0x7f0800e6;

    public static int bg_round_3dp_button_corner_selector = 0x7f0800e7;

    public static int bg_seekbar_mic_volume = 0x7f0800e8;

    public static int bg_seekbar_mic_volume_thumb = 0x7f0800e9;

    public static int bg_set_cover = 0x7f0800ea;

    public static int bg_splash_cd_tv = 0x7f0800eb;

    public static int bg_splash_logo = 0x7f0800ec;

    public static int bg_splash_title = 0x7f0800ed;

    public static int bg_sticker_item = 0x7f0800ee;

    public static int bg_sticker_sel_green_circle = 0x7f0800ef;

    public static int bg_switch_track = 0x7f0800f0;

    public static int bg_them_stroke_corner_button = 0x7f0800f1;

    /**
     * The theme button shapes run through their _disable, _normal, _pressed and _selector forms in
     * letter order, and the _3dp form sorts before them all, since a digit comes before any
     * letter.
     */
    public static int bg_theme_button_corner_3dp_disable = 0x7f0800f2;

    public static int bg_theme_button_corner_disable = 0x7f0800f3;

    public static int bg_theme_button_corner_normal = 0x7f0800f4;

    public static int bg_theme_button_corner_pressed = 0x7f0800f5;

    public static int bg_theme_button_corner_selector = 0x7f0800f6;

    public static int bg_theme_corner = 0x7f0800f7;

    public static int bg_theme_corner_button = 0x7f0800f8;

    public static int bg_theme_corner_disabled = 0x7f0800f9;

    public static int bg_theme_line = 0x7f0800fa;

    public static int bg_tickets_green = 0x7f0800fb;

    public static int bg_toast_simple = 0x7f0800fc;

    /**
     * The four corner names take ids in letter order of their words: bottom_left and bottom_right
     * come far earlier in the group, while top_left and top_right are 0x7f0800fd and 0x7f0800fe.
     */
    public static int bg_top_left = 0x7f0800fd;

    public static int bg_top_right = 0x7f0800fe;

    public static int bg_upload_audio_confirm_dialog = 0x7f0800ff;

    public static int bg_upload_cover = 0x7f080100;

    public static int bg_user_head = 0x7f080101;

    public static int bg_watch_together_chat_cover = 0x7f080102;

    public static int bg_watch_together_settings_dialog = 0x7f080103;

    public static int bg_watch_together_state = 0x7f080104;

    public static int bg_watch_together_toast = 0x7f080105;

    public static int bg_white_corner = 0x7f080106;

    public static int bg_white_corners_8 = 0x7f080107;

    public static int bg_white_gradient_ffffff = 0x7f080108;

    public static int bg_white_stroke_corner = 0x7f080109;

    /**
     * Last of the bg_ entries, at 0x7f08010a; the boot_ entries continue at 0x7f08010b with no
     * gap.
     */
    public static int bg_white_top_corners = 0x7f08010a;

    public static int boot_bg = 0x7f08010b;

    public static int boot_intro_new = 0x7f08010c;

    public static int boot_logo_new = 0x7f08010d;

    /**
     * The four bottom_login_ entries hold 0x7f08010e to 0x7f080111; the _for_left_btn form follows
     * its bare name, and the _shadow pair keeps the plain form ahead of _dark.
     */
    public static int bottom_login_popup_bg = 0x7f08010e;

    public static int bottom_login_popup_bg_for_left_btn = 0x7f08010f;

    public static int bottom_login_tips_bg_shadow = 0x7f080110;

    public static int bottom_login_tips_bg_shadow_dark = 0x7f080111;

    /**
     * Eight btn_ entries, 0x7f080112 to 0x7f080119, interleave still states and their _animation
     * forms. A checkbox or radio drawable that switches between them needs all four ids of its
     * kind, and each one is looked up on its own.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f080112;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080113;

    public static int btn_checkbox_unchecked_mtrl = 0x7f080114;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080115;

    public static int btn_radio_off_mtrl = 0x7f080116;

    public static int btn_radio_off_to_on_mtrl_animation = 0x7f080117;

    public static int btn_radio_on_mtrl = 0x7f080118;

    public static int btn_radio_on_to_off_mtrl_animation = 0x7f080119;

    /**
     * Five camera_ entries, 0x7f08011a to 0x7f08011e; camera_capture sorts ahead of
     * camera_capture_album and camera_capture_bg because it is their common prefix.
     */
    public static int camera_album_bg = 0x7f08011a;

    public static int camera_capture = 0x7f08011b;

    public static int camera_capture_album = 0x7f08011c;

    public static int camera_capture_bg = 0x7f08011d;

    public static int camera_confirm = 0x7f08011e;

    public static int category_add_channel_suc = 0x7f08011f;

    public static int category_feed_mode = 0x7f080120;

    public static int category_filter_icon = 0x7f080121;

    /**
     * The _2020 form sits between the bare category_filter_icon and the _new form, since a digit
     * sorts before 'n'; the three ids are 0x7f080121, 0x7f080122 and 0x7f080123.
     */
    public static int category_filter_icon_2020 = 0x7f080122;

    public static int category_filter_icon_new = 0x7f080123;

    public static int category_normal_mode = 0x7f080124;

    public static int change_info_qq = 0x7f080125;

    public static int change_info_self = 0x7f080126;

    public static int change_info_wx = 0x7f080127;

    /**
     * Seven check_ entries, 0x7f080128 to 0x7f08012e. The _rect form follows check_right_btn, and
     * check_single_btn comes last, since 's' comes after 'r'.
     */
    public static int check_bottom_btn_green = 0x7f080128;

    public static int check_bottom_btn_white = 0x7f080129;

    public static int check_left_btn = 0x7f08012a;

    public static int check_middle_btn = 0x7f08012b;

    public static int check_right_btn = 0x7f08012c;

    public static int check_right_btn_rect = 0x7f08012d;

    public static int check_single_btn = 0x7f08012e;

    /**
     * checkbox_ sorts after check_ because '_' (0x5f) is less than 'b' (0x62), so every check_
     * entry comes before both checkbox_ ids.
     */
    public static int checkbox_normal = 0x7f08012f;

    public static int checkbox_selected = 0x7f080130;

    public static int child_close = 0x7f080131;

    public static int collect_login_button_bg = 0x7f080132;

    public static int common_icon_arrow_green = 0x7f080133;

    public static int common_icon_arrow_grey = 0x7f080134;

    public static int common_icon_arrow_vip = 0x7f080135;

    public static int common_icon_close_grey = 0x7f080136;

    public static int common_icon_close_white_icon = 0x7f080137;

    /**
     * Nine comp_ entries from 0x7f080138 to 0x7f080140: three comp_check_ buttons, two dialog
     * selectors, then comp_left_btn, comp_right_btn and the two comp_single_btn forms.
     */
    public static int comp_check_left_btn = 0x7f080138;

    public static int comp_check_right_btn = 0x7f080139;

    public static int comp_check_single_btn = 0x7f08013a;

    public static int comp_custom_dialog_left_btn_select = 0x7f08013b;

    public static int comp_custom_dialog_right_btn_select = 0x7f08013c;

    public static int comp_left_btn = 0x7f08013d;

    public static int comp_right_btn = 0x7f08013e;

    public static int comp_single_btn = 0x7f08013f;

    public static int comp_single_btn_select = 0x7f080140;

    /**
     * The selected, selector and unselected backgrounds take three ids in a row, 0x7f080141 to
     * 0x7f080143; "selected" sorts ahead of "selector" because 'e' is less than 'o'.
     */
    public static int custom_bottom_btn_selected_bg = 0x7f080141;

    public static int custom_bottom_btn_selector = 0x7f080142;

    public static int custom_bottom_btn_unselected_bg = 0x7f080143;

    public static int custom_dialog_bg = 0x7f080144;

    /**
     * custom_dialog_ entries span 0x7f080145 to 0x7f080149; the _green form of the middle button
     * sorts before the plain one, because 'g' comes before 's'.
     */
    public static int custom_dialog_left_btn_select = 0x7f080145;

    public static int custom_dialog_middle_btn_green_select = 0x7f080146;

    public static int custom_dialog_middle_btn_select = 0x7f080147;

    public static int custom_dialog_right_btn_select = 0x7f080148;

    public static int custom_dialog_right_btn_select_rect = 0x7f080149;

    public static int danmaku_star_reply_arrow = 0x7f08014a;

    public static int danmaku_star_reply_head_icon = 0x7f08014b;

    public static int danmaku_sys_arrow = 0x7f08014c;

    /**
     * def_avatar sorts ahead of every default_ name because '_' comes before 'a', giving it
     * 0x7f08014d just before default_circle_image at 0x7f08014e.
     */
    public static int def_avatar = 0x7f08014d;

    public static int default_circle_image = 0x7f08014e;

    public static int default_info_avatar = 0x7f08014f;

    public static int default_radio_live_cover = 0x7f080150;

    public static int default_refresh_bg = 0x7f080151;

    public static int default_refresh_bg_dark = 0x7f080152;

    public static int default_tab_background = 0x7f080153;

    public static int default_toast_bg = 0x7f080154;

    /**
     * Six design_ entries, 0x7f080155 to 0x7f08015a; the two visibility icons are adjacent, with
     * the _off form second because it extends the shorter name.
     */
    public static int design_bottom_navigation_item_background = 0x7f080155;

    public static int design_fab_background = 0x7f080156;

    public static int design_ic_visibility = 0x7f080157;

    public static int design_ic_visibility_off = 0x7f080158;

    public static int design_password_eye = 0x7f080159;

    public static int design_snackbar_background = 0x7f08015a;

    public static int dialog_bg_top_round_corner = 0x7f08015b;

    public static int dialog_close_btn = 0x7f08015c;

    public static int dialog_icon_close = 0x7f08015d;

    /**
     * The three divider_ names differ only in their tails and take 0x7f08015e to 0x7f080160, with
     * the bare divider_line first.
     */
    public static int divider_line = 0x7f08015e;

    public static int divider_line_e6e6e6 = 0x7f08015f;

    public static int divider_line_vertical_dddddd = 0x7f080160;

    public static int dm_background_default = 0x7f080161;

    public static int dm_love_white = 0x7f080162;

    public static int draw_reward_sep_line = 0x7f080163;

    /**
     * Four emotional_ button entries, 0x7f080164 to 0x7f080167, in left, right, single, vip order.
     */
    public static int emotional_left_btn = 0x7f080164;

    public static int emotional_right_btn = 0x7f080165;

    public static int emotional_single_btn = 0x7f080166;

    public static int emotional_vip_right_btn = 0x7f080167;

    public static int empty_btn_bg = 0x7f080168;

    public static int empty_btn_bg_dark = 0x7f080169;

    public static int empty_btn_dark_bg = 0x7f08016a;

    public static int feed_double_choice_bg = 0x7f08016b;

    public static int feedback_background = 0x7f08016c;

    public static int feedback_icon_delete = 0x7f08016d;

    /**
     * The six feedback_pop_arrow_ ids, 0x7f08016e to 0x7f080173, cover two directions times three
     * positions; the down forms come before the up forms, each ordered full, left, right.
     */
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

    /**
     * Five glitter_ entries, 0x7f080179 to 0x7f08017d, ordered bottom, corver, left, right, top,
     * exactly as spelled in their names.
     */
    public static int glitter_bottom_light = 0x7f080179;

    public static int glitter_corver_light = 0x7f08017a;

    public static int glitter_left_light = 0x7f08017b;

    public static int glitter_right_light = 0x7f08017c;

    public static int glitter_top_light = 0x7f08017d;

    public static int host_default = 0x7f08017e;

    public static int host_msg_audio_new = 0x7f08017f;

    public static int host_msg_img_loading = 0x7f080180;

    /**
     * Start of the ic_ entries, the largest group in the class: 201 ids from 0x7f080181 to
     * 0x7f080249, that is 0x249 - 0x181 + 1 = 585 - 385 + 1 = 201.
     */
    public static int ic_add_room_manager = 0x7f080181;

    public static int ic_arrow_record_menu = 0x7f080182;

    public static int ic_attention = 0x7f080183;

    public static int ic_auth_fail = 0x7f080184;

    public static int ic_auth_in_progress = 0x7f080185;

    public static int ic_auth_info_tip = 0x7f080186;

    public static int ic_auth_success = 0x7f080187;

    public static int ic_ban_live = 0x7f080188;

    /**
     * ic_beautify_ sorts before ic_beauty_ because the names part after "beaut", where 'i' is less
     * than 'y'; the four ic_beautify_ ids run 0x7f080189 to 0x7f08018c, and ic_beauty_default
     * follows at 0x7f08018d.
     */
    public static int ic_beautify_normal = 0x7f080189;

    public static int ic_beautify_seek_bar = 0x7f08018a;

    public static int ic_beautify_selected = 0x7f08018b;

    public static int ic_beautify_selector = 0x7f08018c;

    public static int ic_beauty_default = 0x7f08018d;

    public static int ic_beauty_forehead = 0x7f08018e;

    public static int ic_beauty_jaw = 0x7f08018f;

    public static int ic_beauty_large_eye = 0x7f080190;

    public static int ic_beauty_mopi = 0x7f080191;

    /**
     * The three progress thumb names take 0x7f080192 to 0x7f080194; disable sorts before thumb,
     * and within thumb, middle before start.
     */
    public static int ic_beauty_progress_disable_thumb = 0x7f080192;

    public static int ic_beauty_progress_thumb_middle = 0x7f080193;

    public static int ic_beauty_progress_thumb_start = 0x7f080194;

    public static int ic_beauty_thin_body = 0x7f080195;

    public static int ic_beauty_thin_face = 0x7f080196;

    public static int ic_beauty_thin_nose = 0x7f080197;

    public static int ic_beauty_v_face = 0x7f080198;

    public static int ic_beauty_whiten = 0x7f080199;

    public static int ic_bet = 0x7f08019a;

    public static int ic_bet_green = 0x7f08019b;

    public static int ic_calendar = 0x7f08019c;

    /**
     * The call icons come in pairs, a plain form then its _low form, for answer, answer_video and
     * decline, six ids from 0x7f08019d to 0x7f0801a2.
     */
    public static int ic_call_answer = 0x7f08019d;

    public static int ic_call_answer_low = 0x7f08019e;

    public static int ic_call_answer_video = 0x7f08019f;

    public static int ic_call_answer_video_low = 0x7f0801a0;

    public static int ic_call_decline = 0x7f0801a1;

    public static int ic_call_decline_low = 0x7f0801a2;

    /**
     * Eight mirror entries, 0x7f0801a3 to 0x7f0801aa. Each state has a plain form followed by its
     * _settings form, and the bare ic_camera_live_mirror leads the set.
     */
    public static int ic_camera_live_mirror = 0x7f0801a3;

    public static int ic_camera_live_mirror_disable = 0x7f0801a4;

    public static int ic_camera_live_mirror_disable_settings = 0x7f0801a5;

    public static int ic_camera_live_mirror_normal = 0x7f0801a6;

    public static int ic_camera_live_mirror_normal_settings = 0x7f0801a7;

    public static int ic_camera_live_mirror_selected = 0x7f0801a8;

    public static int ic_camera_live_mirror_selected_settings = 0x7f0801a9;

    public static int ic_camera_live_mirror_settings = 0x7f0801aa;

    public static int ic_card_add = 0x7f0801ab;

    public static int ic_card_indicator_normal = 0x7f0801ac;

    public static int ic_card_indicator_selected = 0x7f0801ad;

    public static int ic_card_subject_arrow_right = 0x7f0801ae;

    public static int ic_chanel_selected = 0x7f0801af;

    public static int ic_chanel_unselected = 0x7f0801b0;

    public static int ic_checkbox_normal = 0x7f0801b1;

    public static int ic_checkbox_selected = 0x7f0801b2;

    public static int ic_checkbox_selector = 0x7f0801b3;

    public static int ic_close = 0x7f0801b4;

    public static int ic_delete_card = 0x7f0801b5;

    public static int ic_dialog_close = 0x7f0801b6;

    public static int ic_dialog_close_normal = 0x7f0801b7;

    public static int ic_dialog_close_pressed = 0x7f0801b8;

    public static int ic_disagree_privacy_logo = 0x7f0801b9;

    public static int ic_download_close = 0x7f0801ba;

    public static int ic_download_logo = 0x7f0801bb;

    public static int ic_draw_rule_info = 0x7f0801bc;

    /**
     * Nine filter icons, 0x7f0801bd to 0x7f0801c5, each its own id; a list of filters that pairs a
     * name with its icon has to hold these values, since nothing in the class ties them together.
     */
    public static int ic_filter_blackwhite = 0x7f0801bd;

    public static int ic_filter_chulian = 0x7f0801be;

    public static int ic_filter_hongrun = 0x7f0801bf;

    public static int ic_filter_nianhua = 0x7f0801c0;

    public static int ic_filter_original = 0x7f0801c1;

    public static int ic_filter_qingchun = 0x7f0801c2;

    public static int ic_filter_shuinen = 0x7f0801c3;

    public static int ic_filter_wuyu = 0x7f0801c4;

    public static int ic_filter_yuzhou = 0x7f0801c5;

    public static int ic_floating_weibo = 0x7f0801c6;

    public static int ic_game_viewer_small = 0x7f0801c7;

    public static int ic_gesture = 0x7f0801c8;

    public static int ic_gesture_disable = 0x7f0801c9;

    public static int ic_gesture_to_be_continue = 0x7f0801ca;

    public static int ic_gift = 0x7f0801cb;

    /**
     * The _off, _on and _selector forms sit together from 0x7f0801cc to 0x7f0801ce;
     * ic_gift_card_off sorts before _on because 'f' is less than 'n'.
     */
    public static int ic_gift_card_off = 0x7f0801cc;

    public static int ic_gift_card_on = 0x7f0801cd;

    public static int ic_gift_card_selector = 0x7f0801ce;

    public static int ic_gift_default = 0x7f0801cf;

    public static int ic_gift_list_prompt = 0x7f0801d0;

    public static int ic_home_setting = 0x7f0801d1;

    public static int ic_home_share = 0x7f0801d2;

    public static int ic_host_mgs_img_fail = 0x7f0801d3;

    public static int ic_host_msg_img_loading = 0x7f0801d4;

    public static int ic_income = 0x7f0801d5;

    public static int ic_jinbi = 0x7f0801d6;

    public static int ic_jinbi_small = 0x7f0801d7;

    public static int ic_launcher = 0x7f0801d8;

    public static int ic_live_status_transparent = 0x7f0801d9;

    public static int ic_living = 0x7f0801da;

    public static int ic_login_yanzhengma = 0x7f0801db;

    public static int ic_logo = 0x7f0801dc;

    public static int ic_message = 0x7f0801dd;

    public static int ic_mic_off = 0x7f0801de;

    public static int ic_modify_title = 0x7f0801df;

    public static int ic_money = 0x7f0801e0;

    public static int ic_mtrl_checked_circle = 0x7f0801e1;

    public static int ic_mtrl_chip_checked_black = 0x7f0801e2;

    public static int ic_mtrl_chip_checked_circle = 0x7f0801e3;

    public static int ic_mtrl_chip_close_circle = 0x7f0801e4;

    /**
     * The three network states each pair a plain icon with a _layerlist form, ordered bad, good,
     * normal: six ids from 0x7f0801e5 to 0x7f0801ea.
     */
    public static int ic_network_bad = 0x7f0801e5;

    public static int ic_network_bad_layerlist = 0x7f0801e6;

    public static int ic_network_good = 0x7f0801e7;

    public static int ic_network_good_layerlist = 0x7f0801e8;

    public static int ic_network_normal = 0x7f0801e9;

    public static int ic_network_normal_layerlist = 0x7f0801ea;

    public static int ic_no_data_gift = 0x7f0801eb;

    public static int ic_no_data_treasure = 0x7f0801ec;

    public static int ic_no_data_wallet = 0x7f0801ed;

    public static int ic_notice_small = 0x7f0801ee;

    public static int ic_online_time = 0x7f0801ef;

    public static int ic_partner_auth_in_progress = 0x7f0801f0;

    public static int ic_partner_auth_not_pass = 0x7f0801f1;

    public static int ic_partner_auth_success = 0x7f0801f2;

    public static int ic_phone_horizontal_normal = 0x7f0801f3;

    public static int ic_phone_horizontal_selected = 0x7f0801f4;

    public static int ic_phone_horizontal_selector = 0x7f0801f5;

    public static int ic_phone_vertical_normal = 0x7f0801f6;

    /**
     * ic_phone_vertical_normal_selected lands between the _normal and _selected forms, since it
     * extends _normal, so the four vertical ids read normal, normal_selected, selected, selector.
     */
    public static int ic_phone_vertical_normal_selected = 0x7f0801f7;

    public static int ic_phone_vertical_selected = 0x7f0801f8;

    public static int ic_phone_vertical_selector = 0x7f0801f9;

    public static int ic_play_close_btn = 0x7f0801fa;

    public static int ic_player_tool_setting = 0x7f0801fb;

    public static int ic_playing = 0x7f0801fc;

    public static int ic_plus = 0x7f0801fd;

    public static int ic_privacy_mode_normal = 0x7f0801fe;

    public static int ic_privacy_mode_selected = 0x7f0801ff;

    public static int ic_privacy_mode_selector = 0x7f080200;

    public static int ic_progress_liveness_silent = 0x7f080201;

    public static int ic_qidou = 0x7f080202;

    public static int ic_qidou_small = 0x7f080203;

    /**
     * The land and port record icons each lead a trio of bare, _normal and _selected forms: land
     * takes 0x7f080204 to 0x7f080206 and port takes 0x7f080207 to 0x7f080209.
     */
    public static int ic_record_land = 0x7f080204;

    public static int ic_record_land_normal = 0x7f080205;

    public static int ic_record_land_selected = 0x7f080206;

    public static int ic_record_port = 0x7f080207;

    public static int ic_record_port_normal = 0x7f080208;

    public static int ic_record_port_selected = 0x7f080209;

    public static int ic_record_status_sheet = 0x7f08020a;

    public static int ic_refresh = 0x7f08020b;

    public static int ic_reply_close = 0x7f08020c;

    public static int ic_right_arrow = 0x7f08020d;

    public static int ic_right_arrow_small = 0x7f08020e;

    public static int ic_room_visitor = 0x7f08020f;

    public static int ic_screen_record_setting = 0x7f080210;

    public static int ic_share = 0x7f080211;

    public static int ic_share_container_qq = 0x7f080212;

    public static int ic_share_container_qzone = 0x7f080213;

    public static int ic_share_container_timeline = 0x7f080214;

    public static int ic_share_container_wechat = 0x7f080215;

    public static int ic_share_container_weibo = 0x7f080216;

    public static int ic_solid_arraw_white = 0x7f080217;

    public static int ic_speak = 0x7f080218;

    public static int ic_star_audio_normal = 0x7f080219;

    public static int ic_star_audio_playing = 0x7f08021a;

    public static int ic_star_msg_audio_loading = 0x7f08021b;

    public static int ic_star_msg_new = 0x7f08021c;

    /**
     * Five ic_status_ entries, 0x7f08021d to 0x7f080221, in letter order: auditing, ban, not_pass,
     * not_verify, verified.
     */
    public static int ic_status_auditing = 0x7f08021d;

    public static int ic_status_ban = 0x7f08021e;

    public static int ic_status_not_pass = 0x7f08021f;

    public static int ic_status_not_verify = 0x7f080220;

    public static int ic_status_verified = 0x7f080221;

    public static int ic_stick_download = 0x7f080222;

    public static int ic_sticker_forbidden = 0x7f080223;

    public static int ic_switch = 0x7f080224;

    public static int ic_take_picture_button = 0x7f080225;

    public static int ic_take_picture_flashlight_off = 0x7f080226;

    public static int ic_take_picture_switch_camera = 0x7f080227;

    public static int ic_thumb = 0x7f080228;

    public static int ic_time = 0x7f080229;

    /**
     * ic_tool_bar_ names sort ahead of ic_toolbar_ ones because '_' (0x5f) is less than 'b'
     * (0x62), so the six tool_bar icons take 0x7f08022a to 0x7f08022f before
     * ic_toolbar_back_normal at 0x7f080230.
     */
    public static int ic_tool_bar_back_white = 0x7f08022a;

    public static int ic_tool_bar_beautify = 0x7f08022b;

    public static int ic_tool_bar_close = 0x7f08022c;

    public static int ic_tool_bar_horizontal = 0x7f08022d;

    public static int ic_tool_bar_switch_camera = 0x7f08022e;

    public static int ic_tool_bar_vertical = 0x7f08022f;

    public static int ic_toolbar_back_normal = 0x7f080230;

    public static int ic_toolbar_back_pressed = 0x7f080231;

    public static int ic_toolbar_back_selector = 0x7f080232;

    public static int ic_toolbar_back_white = 0x7f080233;

    /**
     * The camera and record type icons each pair a plain form with a _hover form, four ids from
     * 0x7f080234 to 0x7f080237.
     */
    public static int ic_type_camera = 0x7f080234;

    public static int ic_type_camera_hover = 0x7f080235;

    public static int ic_type_record = 0x7f080236;

    public static int ic_type_record_hover = 0x7f080237;

    public static int ic_user_center = 0x7f080238;

    public static int ic_video_play = 0x7f080239;

    public static int ic_wallet = 0x7f08023a;

    public static int ic_watch_together_back = 0x7f08023b;

    public static int ic_watch_together_camera_off = 0x7f08023c;

    public static int ic_watch_together_camera_off_preview = 0x7f08023d;

    public static int ic_watch_together_camera_on = 0x7f08023e;

    public static int ic_watch_together_camera_on_preview = 0x7f08023f;

    /**
     * The camera preview selector sorts before the plain camera selector because "preview" begins
     * with 'p', which comes before 's'; the two hold 0x7f080240 and 0x7f080241.
     */
    public static int ic_watch_together_camera_preview_selector = 0x7f080240;

    public static int ic_watch_together_camera_selector = 0x7f080241;

    public static int ic_watch_together_close = 0x7f080242;

    public static int ic_watch_together_live_more = 0x7f080243;

    public static int ic_watch_together_record = 0x7f080244;

    public static int ic_watch_together_refresh = 0x7f080245;

    public static int ic_watch_together_volume = 0x7f080246;

    public static int ic_watch_together_volume_mute = 0x7f080247;

    public static int ic_watch_together_volume_new = 0x7f080248;

    /**
     * Last of the ic_ entries, at 0x7f080249; the icon_ entries follow straight on.
     */
    public static int ic_white_arrow_back = 0x7f080249;

    /**
     * icon_ sorts after every ic_ name because '_' is less than 'o', so this group starts at
     * 0x7f08024a and holds 50 ids, up to 0x7f08027b.
     */
    public static int icon_auth_failed = 0x7f08024a;

    public static int icon_auth_forbidden = 0x7f08024b;

    public static int icon_auth_not_applied = 0x7f08024c;

    public static int icon_auth_process = 0x7f08024d;

    public static int icon_authentic = 0x7f08024e;

    public static int icon_close_mask_layer = 0x7f08024f;

    public static int icon_close_recorder_dialog = 0x7f080250;

    public static int icon_common_app_launcher = 0x7f080251;

    public static int icon_gray_dot = 0x7f080252;

    public static int icon_live_viewer = 0x7f080253;

    public static int icon_login_lock = 0x7f080254;

    /**
     * The off, on and selector forms of the login password icon take 0x7f080255 to 0x7f080257, in
     * that order.
     */
    public static int icon_login_password_off = 0x7f080255;

    public static int icon_login_password_on = 0x7f080256;

    public static int icon_login_password_selector = 0x7f080257;

    public static int icon_login_user_head = 0x7f080258;

    public static int icon_mic_mute = 0x7f080259;

    public static int icon_mic_switch_off = 0x7f08025a;

    public static int icon_mic_switch_on = 0x7f08025b;

    public static int icon_radio_button_green_normal = 0x7f08025c;

    public static int icon_radio_button_green_selected = 0x7f08025d;

    public static int icon_radio_button_green_selector = 0x7f08025e;

    /**
     * Five recorder icons, 0x7f08025f to 0x7f080263, ordered pause, play, record, stop, upload.
     */
    public static int icon_recorder_pause = 0x7f08025f;

    public static int icon_recorder_play = 0x7f080260;

    public static int icon_recorder_record = 0x7f080261;

    public static int icon_recorder_stop = 0x7f080262;

    public static int icon_recorder_upload = 0x7f080263;

    public static int icon_room_management = 0x7f080264;

    /**
     * The select-dot and select-view families each run from their selected forms through selector
     * variants with _m and _s tails; icon_select_view_selector_elder sorts before _m because 'e'
     * is less than 'm'.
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

    public static int icon_share_close = 0x7f080272;

    public static int icon_share_copy = 0x7f080273;

    public static int icon_share_qq = 0x7f080274;

    public static int icon_share_qzone = 0x7f080275;

    public static int icon_share_timeline = 0x7f080276;

    public static int icon_share_wechat = 0x7f080277;

    public static int icon_share_weibo = 0x7f080278;

    public static int icon_switch_not_selected = 0x7f080279;

    public static int icon_switch_selected = 0x7f08027a;

    /**
     * Last of the icon_ entries, at 0x7f08027b, which closes the 50-id icon_ block.
     */
    public static int icon_viewer = 0x7f08027b;

    /**
     * Three id_card_ entries, 0x7f08027c to 0x7f08027e, ordered back, front, with_hand.
     */
    public static int id_card_back = 0x7f08027c;

    public static int id_card_front = 0x7f08027d;

    public static int id_card_with_hand = 0x7f08027e;

    public static int info_has_update = 0x7f08027f;

    public static int left_btn = 0x7f080280;

    public static int lite_sms_login_protocol_gray_dark = 0x7f080281;

    public static int lite_sms_login_protocol_gray_light = 0x7f080282;

    public static int lite_sms_login_protocol_green_dark = 0x7f080283;

    public static int lite_sms_login_protocol_green_light = 0x7f080284;

    public static int live_duijiao_3x = 0x7f080285;

    /**
     * Three loading_toast_ entries, 0x7f080286 to 0x7f080288; _bg and _shadow_bg come before
     * _shape since 'b' comes before 's'.
     */
    public static int loading_toast_bg = 0x7f080286;

    public static int loading_toast_shadow_bg = 0x7f080287;

    public static int loading_toast_shape = 0x7f080288;

    /**
     * Seven material_ic_ entries, 0x7f080289 to 0x7f08028f, each named with a size suffix that is
     * text only.
     */
    public static int material_ic_calendar_black_24dp = 0x7f080289;

    public static int material_ic_clear_black_24dp = 0x7f08028a;

    public static int material_ic_edit_black_24dp = 0x7f08028b;

    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f08028c;

    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f08028d;

    public static int material_ic_menu_arrow_down_black_24dp = 0x7f08028e;

    public static int material_ic_menu_arrow_up_black_24dp = 0x7f08028f;

    public static int middle_btn = 0x7f080290;

    /**
     * Nine mtrl_ entries, 0x7f080291 to 0x7f080299; the two popup menu backgrounds keep the plain
     * form ahead of _dark.
     */
    public static int mtrl_dialog_background = 0x7f080291;

    public static int mtrl_dropdown_arrow = 0x7f080292;

    public static int mtrl_ic_arrow_drop_down = 0x7f080293;

    public static int mtrl_ic_arrow_drop_up = 0x7f080294;

    public static int mtrl_ic_cancel = 0x7f080295;

    public static int mtrl_ic_error = 0x7f080296;

    public static int mtrl_popupmenu_background = 0x7f080297;

    public static int mtrl_popupmenu_background_dark = 0x7f080298;

    public static int mtrl_tabs_default_indicator = 0x7f080299;

    public static int multiple_choice_checkbox = 0x7f08029a;

    public static int multiple_choice_menu_select = 0x7f08029b;

    public static int multiple_choice_menu_unselect = 0x7f08029c;

    public static int my_point_cancel = 0x7f08029d;

    public static int my_toast_bg = 0x7f08029e;

    public static int nav_title_back = 0x7f08029f;

    public static int nav_title_close = 0x7f0802a0;

    public static int navigation_empty_icon = 0x7f0802a1;

    public static int net_error = 0x7f0802a2;

    public static int no_content = 0x7f0802a3;

    /**
     * Twelve notification_ entries from 0x7f0802a4 to 0x7f0802af; each bg name is followed by its
     * _normal and _pressed forms.
     */
    public static int notification_action_background = 0x7f0802a4;

    public static int notification_bg = 0x7f0802a5;

    public static int notification_bg_low = 0x7f0802a6;

    public static int notification_bg_low_normal = 0x7f0802a7;

    public static int notification_bg_low_pressed = 0x7f0802a8;

    public static int notification_bg_normal = 0x7f0802a9;

    public static int notification_bg_normal_pressed = 0x7f0802aa;

    public static int notification_icon_background = 0x7f0802ab;

    public static int notification_oversize_large_icon_bg = 0x7f0802ac;

    public static int notification_template_icon_bg = 0x7f0802ad;

    public static int notification_template_icon_low_bg = 0x7f0802ae;

    public static int notification_tile_bg = 0x7f0802af;

    public static int notify_panel_notification_icon_bg = 0x7f0802b0;

    public static int other_more_img_dark = 0x7f0802b1;

    public static int other_more_img_light = 0x7f0802b2;

    /**
     * Twelve permission icons, 0x7f0802b3 to 0x7f0802be: six _pop_ entries, then six _setting_
     * entries that reuse the same six topics in the same order.
     */
    public static int permission_icon_pop_audio = 0x7f0802b3;

    public static int permission_icon_pop_calendar = 0x7f0802b4;

    public static int permission_icon_pop_camera = 0x7f0802b5;

    public static int permission_icon_pop_contact = 0x7f0802b6;

    public static int permission_icon_pop_location = 0x7f0802b7;

    public static int permission_icon_pop_storage = 0x7f0802b8;

    public static int permission_icon_setting_audio = 0x7f0802b9;

    public static int permission_icon_setting_calendar = 0x7f0802ba;

    public static int permission_icon_setting_camera = 0x7f0802bb;

    public static int permission_icon_setting_contact = 0x7f0802bc;

    public static int permission_icon_setting_location = 0x7f0802bd;

    public static int permission_icon_setting_storage = 0x7f0802be;

    /**
     * Twenty-three phone_ entries, 0x7f0802bf to 0x7f0802d5; the three phone_account_back_small
     * forms come first.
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

    /**
     * The _ui_2020 form and its _night form follow the back_normal and back_pressed icons, so the
     * five title-bar back ids run 0x7f0802cf to 0x7f0802d3.
     */
    public static int phone_title_bar_back_ui_2020 = 0x7f0802d2;

    public static int phone_title_bar_back_ui_2020_night = 0x7f0802d3;

    public static int phone_toast_loading = 0x7f0802d4;

    public static int phone_toast_progress_img = 0x7f0802d5;

    public static int play_operation_bg = 0x7f0802d6;

    /**
     * Two beautify seek drawables come first, a plain form and a _fake form, and the other player_
     * entries follow up to 0x7f0802df.
     */
    public static int player_beautify_seek_progress_drawable = 0x7f0802d7;

    public static int player_beautify_seek_progress_drawable_fake = 0x7f0802d8;

    public static int player_btn_play_disable = 0x7f0802d9;

    public static int player_gesture_seek_progress_drawable = 0x7f0802da;

    public static int player_setting_camera_disabled = 0x7f0802db;

    public static int player_setting_mic_off = 0x7f0802dc;

    public static int player_setting_mic_on = 0x7f0802dd;

    public static int player_setting_mic_selector = 0x7f0802de;

    public static int player_toast_bg = 0x7f0802df;

    public static int plugin_icon_close = 0x7f0802e0;

    public static int pop_arrow_down = 0x7f0802e1;

    public static int pop_arrow_down_left = 0x7f0802e2;

    public static int pop_arrow_up = 0x7f0802e3;

    public static int pop_arrow_up_left = 0x7f0802e4;

    public static int popup_over_reddot_bg_shape = 0x7f0802e5;

    public static int privacy_round_rect_white_bg_permission = 0x7f0802e6;

    /**
     * Start of the psdk_ entries: 191 ids from 0x7f0802e7 to 0x7f0803a5, that is 0x3a5 - 0x2e7 + 1
     * = 933 - 743 + 1 = 191.
     */
    public static int psdk_account_question = 0x7f0802e7;

    public static int psdk_add_protect_device = 0x7f0802e8;

    public static int psdk_add_trust_dialog_close = 0x7f0802e9;

    public static int psdk_avatar_default_bg = 0x7f0802ea;

    /**
     * psdk_back_42_icon and psdk_base_back_42_icon are separate entries with separate ids,
     * 0x7f0802eb and 0x7f0802ef, even though their names differ only by base_.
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

    /**
     * Four half_info gender icons, 0x7f080315 to 0x7f080318, in boy then girl order, each with a
     * selected form ahead of its unselected form.
     */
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
     * The three inspect level icons take 0x7f08032a to 0x7f08032c; level1 to level3 keep numeric
     * order only because each uses a single digit.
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
     * The lite eye icons pair no_preview and preview, each with _dark before _light, four ids from
     * 0x7f080341 to 0x7f080344.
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
     * The green and white button shapes each have _disable, _normal and _press forms, six ids from
     * 0x7f08037b to 0x7f080380, with green first.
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

    /**
     * Last of the psdk_ entries, at 0x7f0803a5; the pu_ entries continue at 0x7f0803a6.
     */
    public static int psdk_yuedu = 0x7f0803a5;

    /**
     * Start of the pu_ entries: 206 ids from 0x7f0803a6 to 0x7f080473, that is 0x473 - 0x3a6 + 1 =
     * 1139 - 934 + 1 = 206.
     */
    public static int pu_beautify_seek_progress_drawable = 0x7f0803a6;

    public static int pu_beautify_seek_progress_drawable_fake = 0x7f0803a7;

    public static int pu_bg_23d31e_corners_4 = 0x7f0803a8;

    public static int pu_bg_99000000_circle = 0x7f0803a9;

    public static int pu_bg_99000000_corners_8 = 0x7f0803aa;

    public static int pu_bg_black_corners_2 = 0x7f0803ab;

    public static int pu_bg_border_radius_20 = 0x7f0803ac;

    public static int pu_bg_camera_filter_item = 0x7f0803ad;

    public static int pu_bg_camera_live = 0x7f0803ae;

    public static int pu_bg_camera_live_btn = 0x7f0803af;

    public static int pu_bg_camera_live_disable = 0x7f0803b0;

    public static int pu_bg_camera_live_enable = 0x7f0803b1;

    public static int pu_bg_camera_live_room_management = 0x7f0803b2;

    public static int pu_bg_category_item_normal = 0x7f0803b3;

    public static int pu_bg_category_item_selected = 0x7f0803b4;

    public static int pu_bg_category_item_selector = 0x7f0803b5;

    public static int pu_bg_common_button_corner_selector = 0x7f0803b6;

    public static int pu_bg_corner_8_ffffff = 0x7f0803b7;

    public static int pu_bg_cursor = 0x7f0803b8;

    public static int pu_bg_dialog_window = 0x7f0803b9;

    public static int pu_bg_floating_menu = 0x7f0803ba;

    public static int pu_bg_floating_share = 0x7f0803bb;

    public static int pu_bg_gesture_item = 0x7f0803bc;

    public static int pu_bg_gesture_sel_green_circle = 0x7f0803bd;

    /**
     * A pu_ name that repeats a name found elsewhere is still its own entry: this field is
     * 0x7f0803be, while bg_gradient_30e8de_00ce17 is 0x7f0800a6, so the two can't stand in for
     * each other.
     */
    public static int pu_bg_gradient_30e8de_00ce17 = 0x7f0803be;

    public static int pu_bg_gradient_f5d5a6_e0bc87 = 0x7f0803bf;

    public static int pu_bg_green_stroke_corner = 0x7f0803c0;

    public static int pu_bg_home_page_center = 0x7f0803c1;

    public static int pu_bg_iqiyi_corner_button_100 = 0x7f0803c2;

    public static int pu_bg_iqiyi_corner_button_90 = 0x7f0803c3;

    public static int pu_bg_item_square = 0x7f0803c4;

    public static int pu_bg_item_square_green = 0x7f0803c5;

    public static int pu_bg_live_cover_default = 0x7f0803c6;

    public static int pu_bg_live_push_title = 0x7f0803c7;

    public static int pu_bg_live_status = 0x7f0803c8;

    public static int pu_bg_live_status_bad = 0x7f0803c9;

    public static int pu_bg_live_studio_id = 0x7f0803ca;

    public static int pu_bg_menu_sheet_dark = 0x7f0803cb;

    public static int pu_bg_menu_sheet_light = 0x7f0803cc;

    /**
     * Four modify_living_info entries, 0x7f0803cd to 0x7f0803d0; the bare name comes first, then
     * _item, _land and _light.
     */
    public static int pu_bg_modify_living_info = 0x7f0803cd;

    public static int pu_bg_modify_living_info_item = 0x7f0803ce;

    public static int pu_bg_modify_living_info_land = 0x7f0803cf;

    public static int pu_bg_modify_living_info_light = 0x7f0803d0;

    public static int pu_bg_my_toast = 0x7f0803d1;

    public static int pu_bg_notify_setting = 0x7f0803d2;

    public static int pu_bg_programme_dialog = 0x7f0803d3;

    public static int pu_bg_programme_remind_title_finish = 0x7f0803d4;

    public static int pu_bg_programme_remind_title_normal = 0x7f0803d5;

    public static int pu_bg_record_live = 0x7f0803d6;

    public static int pu_bg_record_live_disable = 0x7f0803d7;

    public static int pu_bg_record_live_enable = 0x7f0803d8;

    public static int pu_bg_record_status = 0x7f0803d9;

    public static int pu_bg_record_type = 0x7f0803da;

    public static int pu_bg_record_type_normal = 0x7f0803db;

    public static int pu_bg_record_type_selected = 0x7f0803dc;

    public static int pu_bg_record_window_line_selector = 0x7f0803dd;

    public static int pu_bg_red_circle = 0x7f0803de;

    public static int pu_bg_screen_chat_area = 0x7f0803df;

    public static int pu_bg_screen_setting = 0x7f0803e0;

    public static int pu_bg_screen_to_desktop = 0x7f0803e1;

    public static int pu_bg_set_cover = 0x7f0803e2;

    public static int pu_bg_sticker_item = 0x7f0803e3;

    public static int pu_bg_sticker_sel_green_circle = 0x7f0803e4;

    public static int pu_bg_switch_track = 0x7f0803e5;

    public static int pu_bg_theme_button_corner_disable = 0x7f0803e6;

    public static int pu_bg_theme_r4 = 0x7f0803e7;

    public static int pu_bg_toast_simple = 0x7f0803e8;

    public static int pu_bg_toggle_off = 0x7f0803e9;

    public static int pu_bg_toggle_on = 0x7f0803ea;

    public static int pu_bg_upload_cover = 0x7f0803eb;

    public static int pu_bg_user_head = 0x7f0803ec;

    public static int pu_bg_white_corners_8 = 0x7f0803ed;

    public static int pu_bg_white_gradient_000000 = 0x7f0803ee;

    public static int pu_bg_white_stroke_corner = 0x7f0803ef;

    public static int pu_bg_zt_screen_live = 0x7f0803f0;

    public static int pu_bottom_item_tip_bg = 0x7f0803f1;

    public static int pu_chat_msg_input_area_bg = 0x7f0803f2;

    public static int pu_chat_send_btn_selector = 0x7f0803f3;

    public static int pu_default_tab_background = 0x7f0803f4;

    public static int pu_divider_camera_live_bottom = 0x7f0803f5;

    public static int pu_divider_line = 0x7f0803f6;

    public static int pu_divider_line_e6e6e6 = 0x7f0803f7;

    public static int pu_gc_cursor = 0x7f0803f8;

    public static int pu_ic_arrow_right = 0x7f0803f9;

    public static int pu_ic_arrow_right_gray = 0x7f0803fa;

    public static int pu_ic_ban_live = 0x7f0803fb;

    /**
     * pu_ic_beauty_progress_disable_thumb is 0x7f0803fc, a different id from
     * ic_beauty_progress_disable_thumb at 0x7f080192, even though the names differ only by the pu_
     * prefix.
     */
    public static int pu_ic_beauty_progress_disable_thumb = 0x7f0803fc;

    public static int pu_ic_beauty_progress_thumb_middle = 0x7f0803fd;

    public static int pu_ic_beauty_resource_load_fail = 0x7f0803fe;

    public static int pu_ic_camera_live_beautify = 0x7f0803ff;

    public static int pu_ic_camera_live_beautify_settings = 0x7f080400;

    public static int pu_ic_camera_live_camera = 0x7f080401;

    public static int pu_ic_camera_live_camera_settings = 0x7f080402;

    public static int pu_ic_camera_live_close = 0x7f080403;

    /**
     * The danmu icons take off, on, selector in that order, 0x7f080404 to 0x7f080406, the same
     * state ordering the mic icons below repeat with _more forms added.
     */
    public static int pu_ic_camera_live_danmu_off = 0x7f080404;

    public static int pu_ic_camera_live_danmu_on = 0x7f080405;

    public static int pu_ic_camera_live_danmu_selector = 0x7f080406;

    public static int pu_ic_camera_live_mic_more_selector = 0x7f080407;

    /**
     * Each mic state pairs a plain form with a _more form: off at 0x7f080408 and 0x7f080409, on at
     * 0x7f08040a and 0x7f08040b, with the selector at 0x7f08040c.
     */
    public static int pu_ic_camera_live_mic_off = 0x7f080408;

    public static int pu_ic_camera_live_mic_off_more = 0x7f080409;

    public static int pu_ic_camera_live_mic_on = 0x7f08040a;

    public static int pu_ic_camera_live_mic_on_more = 0x7f08040b;

    public static int pu_ic_camera_live_mic_selector = 0x7f08040c;

    public static int pu_ic_camera_live_more = 0x7f08040d;

    public static int pu_ic_camera_live_share = 0x7f08040e;

    public static int pu_ic_camera_live_watch_number = 0x7f08040f;

    public static int pu_ic_camera_selector = 0x7f080410;

    public static int pu_ic_chat = 0x7f080411;

    public static int pu_ic_close_live_black = 0x7f080412;

    public static int pu_ic_dialog_close = 0x7f080413;

    public static int pu_ic_filter_blackwhite = 0x7f080414;

    public static int pu_ic_filter_chulian = 0x7f080415;

    public static int pu_ic_filter_hongrun = 0x7f080416;

    public static int pu_ic_filter_nianhua = 0x7f080417;

    public static int pu_ic_filter_original = 0x7f080418;

    public static int pu_ic_filter_qingchun = 0x7f080419;

    public static int pu_ic_filter_shuinen = 0x7f08041a;

    public static int pu_ic_filter_wuyu = 0x7f08041b;

    public static int pu_ic_filter_yuzhou = 0x7f08041c;

    public static int pu_ic_floating_camera_off = 0x7f08041d;

    public static int pu_ic_floating_camera_on = 0x7f08041e;

    public static int pu_ic_floating_dismiss = 0x7f08041f;

    public static int pu_ic_floating_home = 0x7f080420;

    public static int pu_ic_floating_logo_enclose = 0x7f080421;

    public static int pu_ic_floating_logo_expand = 0x7f080422;

    public static int pu_ic_floating_show_more = 0x7f080423;

    public static int pu_ic_floating_voice_off = 0x7f080424;

    public static int pu_ic_floating_voice_on = 0x7f080425;

    public static int pu_ic_gesture = 0x7f080426;

    public static int pu_ic_gesture_to_be_continue = 0x7f080427;

    public static int pu_ic_gift = 0x7f080428;

    public static int pu_ic_gift_clock = 0x7f080429;

    public static int pu_ic_gift_empty = 0x7f08042a;

    public static int pu_ic_live_end_tips = 0x7f08042b;

    public static int pu_ic_live_mirror_diasble_more = 0x7f08042c;

    public static int pu_ic_live_mirror_disable = 0x7f08042d;

    public static int pu_ic_live_mirror_more_selector = 0x7f08042e;

    public static int pu_ic_live_mirror_normal = 0x7f08042f;

    public static int pu_ic_live_mirror_normal_more = 0x7f080430;

    public static int pu_ic_live_mirror_selected = 0x7f080431;

    public static int pu_ic_live_mirror_selected_more = 0x7f080432;

    public static int pu_ic_live_mirror_selector = 0x7f080433;

    public static int pu_ic_live_push_remind = 0x7f080434;

    /**
     * Four pu_ic_live_status_ icons, 0x7f080435 to 0x7f080438, in letter order: bad, great,
     * normal, pool.
     */
    public static int pu_ic_live_status_bad = 0x7f080435;

    public static int pu_ic_live_status_great = 0x7f080436;

    public static int pu_ic_live_status_normal = 0x7f080437;

    public static int pu_ic_live_status_pool = 0x7f080438;

    public static int pu_ic_living = 0x7f080439;

    public static int pu_ic_modify_live_information = 0x7f08043a;

    public static int pu_ic_modify_live_information_more = 0x7f08043b;

    public static int pu_ic_new = 0x7f08043c;

    public static int pu_ic_privacy_mode_normal = 0x7f08043d;

    public static int pu_ic_privacy_mode_selected = 0x7f08043e;

    public static int pu_ic_privacy_mode_selector = 0x7f08043f;

    public static int pu_ic_program_circle = 0x7f080440;

    public static int pu_ic_programme_arrow_right = 0x7f080441;

    public static int pu_ic_programme_calendar = 0x7f080442;

    public static int pu_ic_programme_detail_right_arrow = 0x7f080443;

    public static int pu_ic_programme_right_arrow = 0x7f080444;

    public static int pu_ic_record_land = 0x7f080445;

    public static int pu_ic_record_land_normal = 0x7f080446;

    public static int pu_ic_record_land_selected = 0x7f080447;

    public static int pu_ic_record_port = 0x7f080448;

    public static int pu_ic_record_port_normal = 0x7f080449;

    public static int pu_ic_record_port_selected = 0x7f08044a;

    public static int pu_ic_screen_live_status_bad = 0x7f08044b;

    public static int pu_ic_screen_live_status_great = 0x7f08044c;

    public static int pu_ic_screen_live_status_pool = 0x7f08044d;

    public static int pu_ic_screen_privacy = 0x7f08044e;

    public static int pu_ic_screen_privacy_open = 0x7f08044f;

    public static int pu_ic_screen_share = 0x7f080450;

    public static int pu_ic_screen_update_room_info = 0x7f080451;

    public static int pu_ic_solid_arraw_white = 0x7f080452;

    public static int pu_ic_stick_download = 0x7f080453;

    public static int pu_ic_sticker_forbidden = 0x7f080454;

    public static int pu_ic_switch = 0x7f080455;

    public static int pu_ic_thumb = 0x7f080456;

    public static int pu_ic_tool_bar_beautify = 0x7f080457;

    public static int pu_ic_tool_bar_close = 0x7f080458;

    public static int pu_ic_tool_bar_horizontal = 0x7f080459;

    public static int pu_ic_tool_bar_switch_camera = 0x7f08045a;

    public static int pu_ic_tool_bar_vertical = 0x7f08045b;

    public static int pu_ic_toolbar_back = 0x7f08045c;

    public static int pu_ic_toolbar_back_normal = 0x7f08045d;

    public static int pu_ic_toolbar_back_pressed = 0x7f08045e;

    public static int pu_ic_toolbar_back_selector = 0x7f08045f;

    public static int pu_ic_toolbar_back_white = 0x7f080460;

    /**
     * The three trend icons take 0x7f080461 to 0x7f080463 in the order down, same, up, which is
     * letter order.
     */
    public static int pu_ic_trend_down = 0x7f080461;

    public static int pu_ic_trend_same = 0x7f080462;

    public static int pu_ic_trend_up = 0x7f080463;

    public static int pu_ic_type_camera = 0x7f080464;

    public static int pu_ic_type_camera_hover = 0x7f080465;

    public static int pu_ic_type_record = 0x7f080466;

    public static int pu_ic_type_record_hover = 0x7f080467;

    public static int pu_ic_voice_selector = 0x7f080468;

    public static int pu_ic_white_arrow_back = 0x7f080469;

    public static int pu_icon_auth_failed = 0x7f08046a;

    public static int pu_icon_auth_forbidden = 0x7f08046b;

    public static int pu_icon_auth_not_applied = 0x7f08046c;

    public static int pu_icon_auth_process = 0x7f08046d;

    public static int pu_icon_authentic = 0x7f08046e;

    public static int pu_live_duijiao = 0x7f08046f;

    public static int pu_record_live = 0x7f080470;

    public static int pu_screen_privacy_mode_selector = 0x7f080471;

    public static int pu_toggle_drawable_selector = 0x7f080472;

    /**
     * Last of the pu_ entries, at 0x7f080473.
     */
    public static int pu_zt_chat_bg = 0x7f080473;

    public static int punchline_logo = 0x7f080474;

    public static int punchline_tail = 0x7f080475;

    public static int qiyi_icon = 0x7f080476;

    public static int qiyi_icon_dark = 0x7f080477;

    public static int qiyi_vip_download_add_tips_bg = 0x7f080478;

    public static int qq_other_login_dark = 0x7f080479;

    public static int qq_other_login_light = 0x7f08047a;

    public static int quickly_login_btn_bg = 0x7f08047b;

    /**
     * The numbered reddot entries take 0x7f08047c to 0x7f08047e, and reddot_num_bg_shape comes
     * right after at 0x7f08047f, because a digit sorts before 'b'.
     */
    public static int reddot_num_1 = 0x7f08047c;

    public static int reddot_num_2 = 0x7f08047d;

    public static int reddot_num_3 = 0x7f08047e;

    public static int reddot_num_bg_shape = 0x7f08047f;

    /**
     * The default, press and selector forms of the retry button are 0x7f080480 to 0x7f080482, in
     * letter order.
     */
    public static int retry_btn_default = 0x7f080480;

    public static int retry_btn_press = 0x7f080481;

    public static int retry_btn_selector = 0x7f080482;

    public static int right_btn = 0x7f080483;

    public static int right_btn_rect = 0x7f080484;

    /**
     * Six round_ entries, 0x7f080485 to 0x7f08048a; round_corner_3dp leads, then round_rect_ forms
     * in letter order of their tails.
     */
    public static int round_corner_3dp = 0x7f080485;

    public static int round_rect_feedback = 0x7f080486;

    public static int round_rect_gray = 0x7f080487;

    public static int round_rect_green = 0x7f080488;

    public static int round_rect_green_fill = 0x7f080489;

    public static int round_rect_white_bg_permission = 0x7f08048a;

    public static int search_error = 0x7f08048b;

    public static int segment_edit_title_tips = 0x7f08048c;

    public static int segment_edit_title_tips_t = 0x7f08048d;

    public static int sel_type_camera_bg = 0x7f08048e;

    public static int sel_type_record_bg = 0x7f08048f;

    public static int seq_line_color = 0x7f080490;

    public static int seq_line_color2 = 0x7f080491;

    public static int shake_guide_huge_bg = 0x7f080492;

    public static int shake_guide_splash_bg = 0x7f080493;

    /**
     * Three dislike pop backgrounds, 0x7f080494 to 0x7f080496; the bare _bg form sorts before
     * _down_bg and _middle_bg.
     */
    public static int shape_dislike_pop_bg = 0x7f080494;

    public static int shape_dislike_pop_down_bg = 0x7f080495;

    public static int shape_dislike_pop_middle_bg = 0x7f080496;

    public static int shape_feedback_bg = 0x7f080497;

    public static int shape_rectangle_sysdanmaku = 0x7f080498;

    public static int shape_tickets_green_normal = 0x7f080499;

    public static int shape_tickets_green_press = 0x7f08049a;

    /**
     * The share_ entries run from 0x7f08049b to 0x7f0804af; most share_login_ names pair a plain
     * form with a _light form, the plain one first.
     */
    public static int share_chat_add = 0x7f08049b;

    public static int share_chat_add_light = 0x7f08049c;

    public static int share_icon_pressed = 0x7f08049d;

    public static int share_link_tw = 0x7f08049e;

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

    /**
     * Five stand_dialog_ entries, 0x7f0804b6 to 0x7f0804ba; the option checkbox is followed by its
     * _selected form.
     */
    public static int stand_dialog_bg = 0x7f0804b6;

    public static int stand_dialog_bg_dark = 0x7f0804b7;

    public static int stand_dialog_option_arrow_icon = 0x7f0804b8;

    public static int stand_dialog_option_checkbox = 0x7f0804b9;

    public static int stand_dialog_option_checkbox_selected = 0x7f0804ba;

    public static int star_medal = 0x7f0804bb;

    public static int star_msg_audio_loading = 0x7f0804bc;

    public static int sys_arrow_green = 0x7f0804bd;

    /**
     * Six system_danmaku_ entries, 0x7f0804be to 0x7f0804c3, in letter order: add, arrow, hand,
     * inform, line, ok.
     */
    public static int system_danmaku_add = 0x7f0804be;

    public static int system_danmaku_arrow = 0x7f0804bf;

    public static int system_danmaku_hand = 0x7f0804c0;

    public static int system_danmaku_inform = 0x7f0804c1;

    public static int system_danmaku_line = 0x7f0804c2;

    public static int system_danmaku_ok = 0x7f0804c3;

    public static int tab_strip_gradient_indicator = 0x7f0804c4;

    public static int tab_strip_smile_indicator = 0x7f0804c5;

    public static int test_custom_background = 0x7f0804c6;

    public static int tips_dialog_bg = 0x7f0804c7;

    /**
     * Seven title_bar_ entries, 0x7f0804c8 to 0x7f0804ce: three back icons with the _new form
     * after them, then search and its two suffixed forms.
     */
    public static int title_bar_back_bg_dark = 0x7f0804c8;

    public static int title_bar_back_bg_light = 0x7f0804c9;

    public static int title_bar_back_icon_pressed_dark = 0x7f0804ca;

    public static int title_bar_back_new = 0x7f0804cb;

    public static int title_bar_search = 0x7f0804cc;

    public static int title_bar_search_new = 0x7f0804cd;

    public static int title_bar_search_ui_2020 = 0x7f0804ce;

    public static int title_filter_bg_new = 0x7f0804cf;

    public static int title_ico_bg = 0x7f0804d0;

    /**
     * Three toast_ entries, 0x7f0804d1 to 0x7f0804d3, ordered fail, loading, success.
     */
    public static int toast_fail = 0x7f0804d1;

    public static int toast_loading = 0x7f0804d2;

    public static int toast_success = 0x7f0804d3;

    public static int tooltip_frame_dark = 0x7f0804d4;

    public static int tooltip_frame_light = 0x7f0804d5;

    public static int topbar_ico_paopao = 0x7f0804d6;

    public static int unlogin_btn_in_unlogin_page = 0x7f0804d7;

    public static int video_empty = 0x7f0804d8;

    public static int vip_common_icon_selected_s = 0x7f0804d9;

    /**
     * Fourteen webview_ entries, 0x7f0804da to 0x7f0804e7; each dialog button name is followed by
     * its _normal and _pressed forms.
     */
    public static int webview_back_drawable = 0x7f0804da;

    public static int webview_close_drawable = 0x7f0804db;

    public static int webview_dialog_bg = 0x7f0804dc;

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

    public static int xiaomi_other_login_light = 0x7f0804f0;

    /**
     * Start of the zt_ entries, the last group in the class: 59 ids from 0x7f0804f1 to 0x7f08052b,
     * that is 0x52b - 0x4f1 + 1 = 1323 - 1265 + 1 = 59.
     */
    public static int zt_bg_btn_solid = 0x7f0804f1;

    public static int zt_bg_btn_stroke = 0x7f0804f2;

    public static int zt_bg_dialog_notice = 0x7f0804f3;

    public static int zt_bg_more_new_message_tips = 0x7f0804f4;

    public static int zt_bg_prize_winner_portrait = 0x7f0804f5;

    public static int zt_bg_star_msg_panel = 0x7f0804f6;

    /**
     * The zt_chat_ entries follow the zt_bg_ ones because 'b' sorts before 'c'; the three label
     * backgrounds take 0x7f0804f7, 0x7f0804f8 and 0x7f0804fd, split by the entries that sort
     * between them.
     */
    public static int zt_chat_bg_admin_label = 0x7f0804f7;

    public static int zt_chat_bg_anchor_label = 0x7f0804f8;

    public static int zt_chat_bg_chat_msg_item_portrait_full = 0x7f0804f9;

    public static int zt_chat_bg_ffffff_r4 = 0x7f0804fa;

    public static int zt_chat_bg_new_msg_chat = 0x7f0804fb;

    public static int zt_chat_bg_simple_dialog = 0x7f0804fc;

    public static int zt_chat_bg_supervisor_label = 0x7f0804fd;

    public static int zt_chat_default_user_img = 0x7f0804fe;

    public static int zt_chat_dialog_del_msg_checkbox = 0x7f0804ff;

    public static int zt_chat_dialog_del_msg_checked = 0x7f080500;

    public static int zt_chat_dialog_del_msg_uncheck = 0x7f080501;

    public static int zt_chat_ic_msg_more = 0x7f080502;

    public static int zt_chat_opt_dialog_bg = 0x7f080503;

    public static int zt_chat_portrait_close = 0x7f080504;

    public static int zt_chat_user_info_dialog_msg_bg = 0x7f080505;

    /**
     * The 33 zt_combo_ entries form three series of eleven, digits 0 to 9 then x, so within this
     * block the value is 0x7f080506 + 11 × (series - 1) + slot, with x in slot 10. Example:
     * zt_combo_2_3 is 0x506 + 11 + 3 = 0x514. This arithmetic holds only while no name sorts into
     * the block.
     */
    public static int zt_combo_1_0 = 0x7f080506;

    public static int zt_combo_1_1 = 0x7f080507;

    public static int zt_combo_1_2 = 0x7f080508;

    public static int zt_combo_1_3 = 0x7f080509;

    public static int zt_combo_1_4 = 0x7f08050a;

    public static int zt_combo_1_5 = 0x7f08050b;

    public static int zt_combo_1_6 = 0x7f08050c;

    public static int zt_combo_1_7 = 0x7f08050d;

    public static int zt_combo_1_8 = 0x7f08050e;

    public static int zt_combo_1_9 = 0x7f08050f;

    /**
     * The x entry closes its series because 'x' sorts after every digit, making it slot 10:
     * 0x7f080506 + 10 = 0x7f080510.
     */
    public static int zt_combo_1_x = 0x7f080510;

    public static int zt_combo_2_0 = 0x7f080511;

    public static int zt_combo_2_1 = 0x7f080512;

    public static int zt_combo_2_2 = 0x7f080513;

    public static int zt_combo_2_3 = 0x7f080514;

    public static int zt_combo_2_4 = 0x7f080515;

    public static int zt_combo_2_5 = 0x7f080516;

    public static int zt_combo_2_6 = 0x7f080517;

    public static int zt_combo_2_7 = 0x7f080518;

    public static int zt_combo_2_8 = 0x7f080519;

    public static int zt_combo_2_9 = 0x7f08051a;

    /**
     * Second series end: 0x7f080506 + 11 + 10 = 0x7f08051b, one below zt_combo_3_0 at 0x7f08051c.
     */
    public static int zt_combo_2_x = 0x7f08051b;

    public static int zt_combo_3_0 = 0x7f08051c;

    public static int zt_combo_3_1 = 0x7f08051d;

    public static int zt_combo_3_2 = 0x7f08051e;

    public static int zt_combo_3_3 = 0x7f08051f;

    public static int zt_combo_3_4 = 0x7f080520;

    public static int zt_combo_3_5 = 0x7f080521;

    public static int zt_combo_3_6 = 0x7f080522;

    public static int zt_combo_3_7 = 0x7f080523;

    public static int zt_combo_3_8 = 0x7f080524;

    public static int zt_combo_3_9 = 0x7f080525;

    /**
     * Last combo entry: 0x7f080506 + 22 + 10 = 0x7f080526, which closes the 33-entry block.
     */
    public static int zt_combo_3_x = 0x7f080526;

    public static int zt_gift_card_border = 0x7f080527;

    public static int zt_ic_arrow_back = 0x7f080528;

    public static int zt_ic_default_head = 0x7f080529;

    public static int zt_ic_timed_draw_close = 0x7f08052a;

    /**
     * Highest value in the class, 0x7f08052b: its low half 0x52b is 1323, and 1323 - 6 = 1317 is
     * its zero-based position, so the class holds 1318 fields.
     */
    public static int zt_simple_dialog_bg = 0x7f08052b;

    /**
     * The private empty constructor keeps code outside the class from creating an instance, and
     * nothing inside creates one, so the table is reached only through its static fields.
     */
    private R$drawable() {
    }
}
