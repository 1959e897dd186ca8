/*
 * Receives a sign-in result Bundle; the launcher treats a null Bundle as failure.
 */
package app.login2;

import android.os.Bundle;

public interface LoginResultCallback {
    void onResult(Bundle bundle);
}
