/*
 * Holds an Application reference in a public static field that any code can read or assign.
 */
package app2;

import android.app.Application;

public class AppHolder {

    public static Application application;
}
