/*
 * Holds the integer identifiers of animation resources, one public static field per animation.
 * Callers pass a field's value to Android resource and animation loaders in place of the
 * animation's name. Each value follows the Android resource ID layout 0xPPTTEEEE: package byte
 * 0x7f, a type byte of 0x01 that every field here shares, and a 16-bit entry index. So 0x7f01000c
 * is entry 0x000c, which is 12. Nothing is computed: each field is read directly, and the private
 * constructor leaves static access as the only use.
 */
package org.velreren.widget;

/**
 * The fields are static but not final, so they are not compile-time constants. Readers load them
 * at run time, and they cannot serve as switch case labels. Any assignment from elsewhere changes
 * the ID for every later reader.
 */
public final class R$anim {
    /**
     * Each value must match its entry in the compiled resource table. A number that names no entry
     * makes Resources lookups throw Resources.NotFoundException, and a number that names another
     * entry quietly loads the wrong animation.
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
     * The entry index jumps here, from 0x000d on the line above to 0x0012. So an ID cannot be
     * derived by adding one to its neighbour's value; reference each ID by its field name.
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
    public static int pop_scale_alpha_enter = 0x7f01003b;
    public static int pop_scale_alpha_exit = 0x7f01003c;
    public static int popup_enter = 0x7f01003d;
    public static int popup_exit = 0x7f01003e;
    public static int slide_in_front_global = 0x7f01004b;
    public static int slide_in_front_noalpha_global = 0x7f01004c;
    public static int slide_in_right_global = 0x7f01004d;
    public static int slide_out_back_global = 0x7f01004e;
    public static int slide_out_back_noalpha_global = 0x7f01004f;
    public static int slide_out_right_global = 0x7f010050;
    public static int ugc_recommend_dialog_in = 0x7f010054;
    public static int ugc_recommend_dialog_out = 0x7f010055;

    private R$anim() {
    }
}
