/*
 * Holds integer identifiers for string resources used to show times: relative day words, date-time
 * format patterns, names of time units, and phrases for recent moments such as just now or minutes
 * ago.
 */
package com.velreren.zt.live.base;

public final class R$string {
    public static int time_after_tomorrow = 0x7f0f0604;
    public static int time_format_hm = 0x7f0f0605;
    public static int time_format_md_hm = 0x7f0f0606;
    public static int time_format_mdhm = 0x7f0f0607;
    public static int time_format_ymd_hm = 0x7f0f0608;
    public static int time_format_ymdhm = 0x7f0f0609;
    public static int time_today = 0x7f0f060a;
    public static int time_tomorrow = 0x7f0f060b;
    public static int time_unit_day_1 = 0x7f0f060c;
    public static int time_unit_day_2 = 0x7f0f060d;
    public static int time_unit_hour = 0x7f0f060e;
    public static int time_unit_minute = 0x7f0f060f;
    public static int time_unit_month = 0x7f0f0610;
    public static int time_unit_second = 0x7f0f0611;
    public static int time_yesterday = 0x7f0f0612;
    public static int when_just = 0x7f0f0673;
    public static int when_minutes_ago = 0x7f0f0674;

    /**
     * The private constructor prevents instances, and each field is a static int that code reads
     * directly and could reassign, since none is final.
     */
    private R$string() {
    }
}
