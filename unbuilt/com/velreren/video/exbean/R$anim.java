/*
 * Maps animation names to integer resource identifiers held in static fields, with no logic of its
 * own. All values share the 0x7f01 high half and rise in field order, but with gaps. Code should
 * therefore refer to each field by name and never compute a neighbouring ID by adding to another.
 */
package com.velreren.video.exbean;

public final class R$anim {

	/**
	 * Private and empty, so the class cannot be instantiated and serves only as a holder of static
	 * fields.
	 */
	private R$anim() {
	}

	/**
	 * Fields are static but not final, so they are not compile-time constants. They cannot be used
	 * as switch case labels, and any assignment elsewhere changes the ID seen by every reader.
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
	 * Numbering jumps here from 0x7f01000d to 0x7f010012, leaving four values in between without a
	 * field.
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
	/**
	 * Numbering jumps from 0x7f01001f to 0x7f010024.
	 */
	public static int feed_video_icon_more_anim_up_hide = 0x7f010024;
	public static int feed_video_icon_more_anim_up_show = 0x7f010025;
	public static int feed_video_icon_more_menu_anim_hide = 0x7f010026;
	public static int feed_video_icon_more_menu_anim_show = 0x7f010027;
	/**
	 * Twelve fields cover left, mid and right positions, each with down or up and show or hide.
	 */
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
	 * Numbering jumps from 0x7f010033 to 0x7f01003b.
	 */
	public static int pop_scale_alpha_enter = 0x7f01003b;
	public static int pop_scale_alpha_exit = 0x7f01003c;
	public static int popup_enter = 0x7f01003d;
	public static int popup_exit = 0x7f01003e;
	/**
	 * Numbering jumps from 0x7f01003e to 0x7f01004b.
	 */
	public static int slide_in_front_global = 0x7f01004b;
	public static int slide_in_front_noalpha_global = 0x7f01004c;
	public static int slide_in_right_global = 0x7f01004d;
	public static int slide_out_back_global = 0x7f01004e;
	public static int slide_out_back_noalpha_global = 0x7f01004f;
	public static int slide_out_right_global = 0x7f010050;
	/**
	 * Numbering jumps from 0x7f010050 to 0x7f010054.
	 */
	public static int ugc_recommend_dialog_in = 0x7f010054;
	public static int ugc_recommend_dialog_out = 0x7f010055;
}
