/*
 * Callback with a Bundle-carrying success path and a failure path that carries no data.
 */
package app.callback2;

import android.os.Bundle;

public interface BundleCallback {
    void onSuccess2(Bundle result);
    void onFail();
}
