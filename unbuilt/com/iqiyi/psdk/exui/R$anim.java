/*
 * Maps each animation resource name to its packed integer resource ID as a public static field, so
 * callers can name an animation by field instead of by raw number. Nothing is computed at runtime.
 * The class is only a table of constants, and its private constructor leaves it with static
 * members alone.
 */
package com.iqiyi.psdk.exui;

/**
 * Each value packs three parts as 0xPPTTEEEE: a package byte of 0x7f, a type byte of 0x01 shared
 * by every field here, and a 16-bit entry index. For example, anim_bottom_popup_in is 0x7f01000c,
 * so its entry is 0x000c, which is 12.
 */
public final class R$anim {
    /**
     * These fields are not final, so any code can reassign them at runtime, and javac will not
     * inline them into callers as compile-time constants. A read returns whatever value is stored
     * at that moment.
     */
    public static int abc_fade_in = 0x7f010000;
    public static int abc_fade_out = 0x7f010001;
    public static int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static int abc_popup_enter = 0x7f010003;
    public static int abc_popup_exit = 0x7f010004;
    public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static int abc_slide_in_bottom = 0x7f010006;
    public static int abc_slide_in_top = 0x7f010007;
    public static int abc_slide_out_bottom = 0x7f010008;
    public static int abc_slide_out_top = 0x7f010009;
    public static int abc_tooltip_enter = 0x7f01000a;
    public static int abc_tooltip_exit = 0x7f01000b;
    public static int anim_bottom_popup_in = 0x7f01000c;
    public static int anim_bottom_popup_out = 0x7f01000d;
    /**
     * Entry indexes jump from 0x000d to 0x0012 here, so the IDs are not contiguous and one cannot
     * be derived by adding an offset to another.
     */
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;
    public static int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;
    public static int category_retain_pop_in = 0x7f01001e;
    public static int category_retain_pop_out = 0x7f01001f;
    public static int feed_video_icon_more_anim_up_hide = 0x7f010024;
    public static int feed_video_icon_more_anim_up_show = 0x7f010025;
    public static int feed_video_icon_more_menu_anim_hide = 0x7f010026;
    public static int feed_video_icon_more_menu_anim_show = 0x7f010027;
    public static int feedback_popup_left_anim_down_hide = 0x7f010028;
    public static int feedback_popup_left_anim_down_show = 0x7f010029;
    public static int feedback_popup_left_anim_up_hide = 0x7f01002a;
    public static int feedback_popup_left_anim_up_show = 0x7f01002b;
    public static int feedback_popup_mid_anim_down_hide = 0x7f01002c;
    public static int feedback_popup_mid_anim_down_show = 0x7f01002d;
    public static int feedback_popup_mid_anim_up_hide = 0x7f01002e;
    public static int feedback_popup_mid_anim_up_show = 0x7f01002f;
    public static int feedback_popup_right_anim_down_hide = 0x7f010030;
    public static int feedback_popup_right_anim_down_show = 0x7f010031;
    public static int feedback_popup_right_anim_up_hide = 0x7f010032;
    public static int feedback_popup_right_anim_up_show = 0x7f010033;
    /**
     * Indexes jump again, from 0x0033 to 0x003b. Code that needs several of these animations
     * should read each field rather than step through a numeric range.
     */
    public static int pop_scale_alpha_enter = 0x7f01003b;
    public static int pop_scale_alpha_exit = 0x7f01003c;
    public static int popup_enter = 0x7f01003d;
    public static int popup_exit = 0x7f01003e;
    public static int psdk_phone_account_vcode_refresh_anim = 0x7f01003f;
    public static int psdk_slide_in_bottom_150 = 0x7f010040;
    public static int psdk_slide_in_bottom_250 = 0x7f010041;
    public static int psdk_slide_in_front_global = 0x7f010042;
    public static int psdk_slide_in_right_global = 0x7f010043;
    public static int psdk_slide_out_back_global = 0x7f010044;
    public static int psdk_slide_out_bottom_150 = 0x7f010045;
    public static int psdk_slide_out_bottom_250 = 0x7f010046;
    public static int psdk_slide_out_right_global = 0x7f010047;
    /**
     * slide_in_front_global (0x7f01004b) is a separate entry from psdk_slide_in_front_global
     * (0x7f010042), so the two similar names resolve to distinct IDs.
     */
    public static int slide_in_front_global = 0x7f01004b;
    public static int slide_in_front_noalpha_global = 0x7f01004c;
    public static int slide_in_right_global = 0x7f01004d;
    public static int slide_out_back_global = 0x7f01004e;
    public static int slide_out_back_noalpha_global = 0x7f01004f;
    public static int slide_out_right_global = 0x7f010050;
    public static int ugc_recommend_dialog_in = 0x7f010054;
    public static int ugc_recommend_dialog_out = 0x7f010055;

    /**
     * The private constructor blocks instantiation, so only the static fields are usable.
     */
    private R$anim() {
    }
}
