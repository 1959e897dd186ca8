/*
 * Holds the tag used for callback log lines. The field is static but not final.
 */
package app.logging;

public class LogConstants {

    public static String callbackTag = "WX_MINI_PROGRAM_CALLBACK";
}
