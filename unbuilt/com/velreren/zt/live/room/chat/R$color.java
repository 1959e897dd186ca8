/*
 * Holds integer identifiers for the color resources of the chat module, one static field each. A
 * field's value is a resource identifier rather than a color, so code must resolve it through
 * Android's resource lookup before drawing with it; passing the raw number as a color would paint
 * the wrong value.
 */
package com.velreren.zt.live.room.chat;

/**
 * Fields are not final, so they are not compile-time constants and cannot serve as switch case
 * labels.
 */
public final class R$color {
    public static int chat_color_user_msg_bg = 2131099799;
    public static int color_00cc36 = 2131099811;
    public static int color_999999 = 2131099836;
    public static int color_cccccc = 2131099908;
    public static int color_common_dialog_content = 2131099909;
    public static int color_common_dialog_divider = 2131099910;
    public static int color_common_dialog_title = 2131099911;
    public static int color_ff5533 = 2131099918;
    public static int color_white = 2131100048;
    public static int transparent = 2131100380;
    public static int zt_color_bg_1 = 2131100396;
    public static int zt_color_bg_2 = 2131100397;
    public static int zt_color_bg_3 = 2131100398;
    public static int zt_color_btn_disable_gradient_1 = 2131100399;
    public static int zt_color_btn_disable_gradient_2 = 2131100400;
    public static int zt_color_btn_enable_gradient_1 = 2131100401;
    public static int zt_color_btn_enable_gradient_2 = 2131100402;
    public static int zt_color_divider_1 = 2131100403;
    public static int zt_color_divider_2 = 2131100404;
    public static int zt_color_divider_3 = 2131100405;
    public static int zt_color_theme = 2131100406;
    public static int zt_color_title_1 = 2131100407;
    public static int zt_color_title_2 = 2131100408;
    public static int zt_color_title_3 = 2131100409;
    public static int zt_tab_color = 2131100410;
    public static int zt_title_btn_solid = 2131100411;
    public static int zt_title_btn_stroke = 2131100412;

    /**
     * The private constructor keeps the class from being instantiated elsewhere.
     */
    private R$color() {
    }
}
