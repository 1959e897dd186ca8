/*
 * Holds three boolean resource identifiers as mutable static ints in the 0x7f05 range.
 */
package com.velreren.video.exbean;

public final class R$bool {

	private R$bool() {
	}

	public static int abc_action_bar_embed_tabs = 0x7f050000;
	public static int abc_allow_stacked_button_bar = 0x7f050001;
	public static int abc_config_actionMenuItemAllCaps = 0x7f050002;
}
