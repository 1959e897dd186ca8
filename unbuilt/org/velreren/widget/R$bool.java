/*
 * Integer identifiers for boolean resources, all sharing the 0x7f package byte and type byte 0x05.
 */
package org.velreren.widget;

public final class R$bool {
    public static int abc_action_bar_embed_tabs = 0x7f050000;
    public static int abc_allow_stacked_button_bar = 0x7f050001;
    public static int abc_config_actionMenuItemAllCaps = 0x7f050002;

    private R$bool() {
    }
}
