/*
 * Maps each animation name to an int resource identifier through one public static field apiece,
 * so callers pass a name such as popup_enter wherever an animation id is expected. The fields are
 * not final, so each read fetches the current value at run time, any assignment is seen by every
 * reader, and none can serve as a switch case label.
 */
package org.velreren.android.video.ui.account;

/**
 * Being final, the class cannot be subclassed, and with the private constructor at its end it
 * holds only static state.
 */
public final class R$anim {
	    /**
	     * Slide ids form entering and leaving pairs, e.g. slide_in_right_global (2130772045) and
	     * slide_out_right_global (2130772048), and the numbers follow neither declaration order
	     * nor name order.
	     */
	    public static int slide_in_right_global = 2130772045;
	    public static int slide_out_back_global = 2130772046;
	    public static int slide_in_front_global = 2130772043;
	    public static int slide_out_right_global = 2130772048;
	    public static int slide_in_front_noalpha_global = 2130772044;
	    public static int slide_out_back_noalpha_global = 2130772047;
		/**
		 * The psdk_ bottom slides are split by the 150 and 250 suffixes, and each suffix has its
		 * own in and out id.
		 */
		public static int psdk_slide_in_bottom_150 = 2130772032;
		public static int psdk_slide_out_bottom_150 = 2130772037;
		public static int psdk_slide_in_bottom_250 = 2130772033;
		public static int psdk_slide_out_bottom_250 = 2130772038;
	    public static int popup_enter = 2130772029;
	    public static int popup_exit = 2130772030;
	    public static int category_retain_pop_in = 2130771998;
	    public static int category_retain_pop_out = 2130771999;
	    public static int btn_checkbox_to_checked_box_inner_merged_animation = 2130771986;
	    public static int ugc_recommend_dialog_in = 2130772052;
	    public static int ugc_recommend_dialog_out = 2130772053;
	    public static int psdk_slide_in_right_global = 2130772035;
	    public static int psdk_slide_out_right_global = 2130772039;
	    public static int psdk_phone_account_vcode_refresh_anim = 2130772031;
	    public static int psdk_slide_in_front_global = 2130772034;
	    public static int psdk_slide_out_back_global = 2130772036;
	  
	    /**
	     * Declaration order does not track value: abc_fade_in holds the lowest number here,
	     * 2130771968, while the highest, 2130772053, belongs to ugc_recommend_dialog_out above.
	     */
	    public static int abc_fade_in = 2130771968;
	    public static int abc_fade_out = 2130771969;
	    public static int abc_slide_in_bottom = 2130771974;
	    public static int abc_slide_in_top = 2130771975;
	    public static int abc_popup_enter = 2130771971;
	    public static int abc_slide_out_top = 2130771977;
	    public static int abc_grow_fade_in_from_bottom = 2130771970;
	    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771990;
	    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771997;
	    public static int anim_bottom_popup_in = 2130771980;
	    public static int anim_bottom_popup_out = 2130771981;
	    public static int abc_shrink_fade_out_from_bottom = 2130771973;
	    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771989;
	    public static int abc_popup_exit = 2130771972;
	    public static int btn_radio_to_on_mtrl_dot_group_animation = 2130771995;
	    public static int abc_tooltip_exit = 2130771979;
	    public static int abc_slide_out_bottom = 2130771976;
	    public static int btn_radio_to_off_mtrl_dot_group_animation = 2130771992;
	    public static int btn_checkbox_to_checked_box_outer_merged_animation = 2130771987;
	    public static int btn_checkbox_to_unchecked_icon_null_animation = 2130771991;
	    public static int btn_checkbox_to_checked_icon_null_animation = 2130771988;
	    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771994;
	    public static int abc_tooltip_enter = 2130771978;
	    public static int btn_radio_to_on_mtrl_ring_outer_animation = 2130771996;
	    public static int pop_scale_alpha_enter = 2130772027;
	    public static int pop_scale_alpha_exit = 2130772028;
	    /**
	     * The icon-more ids come as hide/show pairs with hide one below show, e.g. 2130772006 and
	     * 2130772007.
	     */
	    public static int feed_video_icon_more_menu_anim_hide = 2130772006;
	    public static int feed_video_icon_more_menu_anim_show = 2130772007;
	    public static int feed_video_icon_more_anim_up_hide = 2130772004;
	    public static int feed_video_icon_more_anim_up_show = 2130772005;
	    public static int btn_radio_to_off_mtrl_ring_outer_animation = 2130771993;
	    /**
	     * Twelve ids cover each mix of left, mid or right, up or down, and show or hide. Per side
	     * the values rise through down-hide, down-show, up-hide, up-show, as left runs from
	     * 2130772008 to 2130772011.
	     */
	    public static int feedback_popup_mid_anim_up_show = 2130772015;
	    public static int feedback_popup_left_anim_up_show = 2130772011;
	    public static int feedback_popup_mid_anim_up_hide = 2130772014;
	    public static int feedback_popup_right_anim_up_show = 2130772019;
	    public static int feedback_popup_right_anim_up_hide = 2130772018;
	    public static int feedback_popup_left_anim_up_hide = 2130772010;
	    public static int feedback_popup_right_anim_down_hide = 2130772016;
	    public static int feedback_popup_left_anim_down_show = 2130772009;
	    public static int feedback_popup_mid_anim_down_show = 2130772013;
	    public static int feedback_popup_left_anim_down_hide = 2130772008;
	    public static int feedback_popup_mid_anim_down_hide = 2130772012;
	    public static int feedback_popup_right_anim_down_show = 2130772017;


    /**
     * Private so outside code cannot create instances, and every member is reached statically.
     */
    private R$anim() {}
}
