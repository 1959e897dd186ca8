/*
 * Integer identifiers for string resources, one static field per name, with values rising
 * alongside the alphabetical names.
 */
package com.velreren.zt.live.widgets;

public final class R$string {
    public static int app_name = 2131689536;
    /**
     * From time_after_tomorrow to tips_loading, the seventeen values run without gaps, from
     * 2131691012 through 2131691028.
     */
    public static int time_after_tomorrow = 2131691012;
    public static int time_format_hm = 2131691013;
    public static int time_format_md_hm = 2131691014;
    public static int time_format_mdhm = 2131691015;
    public static int time_format_ymd_hm = 2131691016;
    public static int time_format_ymdhm = 2131691017;
    public static int time_today = 2131691018;
    public static int time_tomorrow = 2131691019;
    public static int time_unit_day_1 = 2131691020;
    public static int time_unit_day_2 = 2131691021;
    public static int time_unit_hour = 2131691022;
    public static int time_unit_minute = 2131691023;
    public static int time_unit_month = 2131691024;
    public static int time_unit_second = 2131691025;
    public static int time_yesterday = 2131691026;
    public static int tips_load_success = 2131691027;
    public static int tips_loading = 2131691028;
    /**
     * to_expand_hint and to_shrink_hint form a consecutive pair, as do when_just and
     * when_minutes_ago.
     */
    public static int to_expand_hint = 2131691039;
    public static int to_shrink_hint = 2131691040;
    public static int when_just = 2131691123;
    public static int when_minutes_ago = 2131691124;

    /**
     * The private constructor keeps the class static-only.
     */
    private R$string() {
    }
}
