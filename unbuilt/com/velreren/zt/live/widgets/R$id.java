/*
 * Integer identifiers for view IDs, one static field per name, listed alphabetically with
 * ascending values.
 */
package com.velreren.zt.live.widgets;

public final class R$id {
    public static int bottom_btn_ly = 2131296437;
    public static int expand = 2131296709;
    public static int hor_line = 2131296789;
    public static int left_btn = 2131296999;
    public static int load_progress = 2131297099;
    public static int msg = 2131297137;
    public static int right_btn = 2131297529;
    public static int shrink = 2131297652;
    public static int title = 2131297828;
    public static int tv_loading = 2131297924;
    public static int ver_line = 2131298107;

    /**
     * No instances: the private constructor leaves only the static fields.
     */
    private R$id() {
    }
}
