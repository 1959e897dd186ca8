/*
 * Holds identifiers for the solid and stroke button background drawables.
 */
package com.velreren.zt.live.base;

public final class R$drawable {
    public static int zt_bg_btn_solid = 0x7f0804f1;
    public static int zt_bg_btn_stroke = 0x7f0804f2;

    private R$drawable() {
    }
}
