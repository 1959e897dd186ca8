/*
 * Holds IDs of boolean resources as reassignable static fields, with type byte 0x05 and entries 0
 * through 2.
 */
package com.iqiyi.psdk.exui;

public final class R$bool {
    public static int abc_action_bar_embed_tabs = 0x7f050000;
    public static int abc_allow_stacked_button_bar = 0x7f050001;
    public static int abc_config_actionMenuItemAllCaps = 0x7f050002;

    private R$bool() {
    }
}
