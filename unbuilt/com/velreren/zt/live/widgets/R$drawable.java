/*
 * Integer identifiers for four drawable resources, held as static fields in ascending value order;
 * the private constructor blocks instantiation.
 */
package com.velreren.zt.live.widgets;

public final class R$drawable {
    public static int default_tab_background = 2131231059;
    public static int zt_bg_btn_solid = 2131231985;
    public static int zt_bg_btn_stroke = 2131231986;
    public static int zt_bg_dialog_notice = 2131231987;

    private R$drawable() {
    }
}
