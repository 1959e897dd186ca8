/*
 * Integer identifiers for three layout resources, held as static fields.
 */
package com.velreren.zt.live.widgets;

public final class R$layout {
    public static int dialog_common_notice = 2131492940;
    public static int pulltorefresh_footer = 2131493316;
    public static int pulltorefresh_header = 2131493317;

    private R$layout() {
    }
}
