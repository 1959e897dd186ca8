/*
 * Holds resource id constants as static ints; app_name is the only one.
 */
package com.velreren.tm.taskmanager;

public final class R$string {
    public static int app_name = 2131689536;

    private R$string() {
    }
}
