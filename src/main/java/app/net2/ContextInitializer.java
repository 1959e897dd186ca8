/*
 * Receives an Android Context through a single init call.
 */
package app.net2;

import android.content.Context;

public interface ContextInitializer {

    void init(Context context);

}
