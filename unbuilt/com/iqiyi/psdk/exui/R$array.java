/*
 * Holds integer IDs for array resources as static fields. Each shares package byte 0x7f and type
 * byte 0x03, with consecutive entries 0 through 4.
 */
package com.iqiyi.psdk.exui;

public final class R$array {
    public static int psdk_account_problems_verify2 = 0x7f030000;
    public static int psdk_account_problems_verify3 = 0x7f030001;
    public static int psdk_account_problems_verify4 = 0x7f030002;
    public static int psdk_astro = 0x7f030003;
    public static int psdk_phone_register_region_name = 0x7f030004;

    private R$array() {
    }
}
