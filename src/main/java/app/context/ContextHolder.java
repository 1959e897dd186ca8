/*
 * Holds a private Android Context and returns it from its single getter.
 */
package app.context;

import android.content.Context;

public class ContextHolder {

    private Context context;

    public Context getContext() {
        return context;
    }

}
