/*
 * Holds one static int field, app_name, assigned once in a static initializer.
 */
package com.velreren.dbcommon;

public final class R$string {
    private R$string() {}
    public static int app_name;

    static {
        app_name = 2131689536;
    }
}
