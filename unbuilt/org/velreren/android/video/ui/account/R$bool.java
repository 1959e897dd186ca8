package org.velreren.android.video.ui.account;

/**
 * IDs of boolean resources, read as configuration values.
 */
public final class R$bool {
	public static int abc_action_bar_embed_tabs = 2131034112;
	public static int abc_allow_stacked_button_bar = 2131034113;
	public static int abc_config_actionMenuItemAllCaps = 2131034114;

	/**
	 * Not meant to be instantiated.
	 */
	private R$bool() {}
}
