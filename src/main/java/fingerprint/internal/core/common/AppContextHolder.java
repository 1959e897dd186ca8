package fingerprint.internal.core.common;

import android.content.Context;

/**
 * The application context that the fingerprint SDK was first used or set up with.
 */
public class AppContextHolder {
    public static volatile Context appContext;
}
