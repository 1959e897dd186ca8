/*
 * Holds integer identifiers for this module's color resources, named by role: three backgrounds,
 * gradient pairs for disabled and enabled buttons, three dividers, the theme color, three title
 * colors, and solid and stroke colors for title buttons.
 */
package com.velreren.zt.live.base;

public final class R$color {
    public static int zt_color_bg_1 = 0x7f0602ec;
    public static int zt_color_bg_2 = 0x7f0602ed;
    public static int zt_color_bg_3 = 0x7f0602ee;
    public static int zt_color_btn_disable_gradient_1 = 0x7f0602ef;
    public static int zt_color_btn_disable_gradient_2 = 0x7f0602f0;
    public static int zt_color_btn_enable_gradient_1 = 0x7f0602f1;
    public static int zt_color_btn_enable_gradient_2 = 0x7f0602f2;
    public static int zt_color_divider_1 = 0x7f0602f3;
    public static int zt_color_divider_2 = 0x7f0602f4;
    public static int zt_color_divider_3 = 0x7f0602f5;
    public static int zt_color_theme = 0x7f0602f6;
    public static int zt_color_title_1 = 0x7f0602f7;
    public static int zt_color_title_2 = 0x7f0602f8;
    public static int zt_color_title_3 = 0x7f0602f9;
    public static int zt_title_btn_solid = 0x7f0602fb;
    public static int zt_title_btn_stroke = 0x7f0602fc;

    /**
     * The private constructor stops instances; fields are read statically and, not being final,
     * can be reassigned.
     */
    private R$color() {
    }
}
