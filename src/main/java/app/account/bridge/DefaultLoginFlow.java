/*
 * A LoginFlow that does nothing: every lifecycle hook is empty and both intent queries return
 * LoginFlow.CODE_DEFAULT, which is 0 unless reassigned, because that static int has no
 * initializer.
 */
package app.account.bridge;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public class DefaultLoginFlow extends LoginFlow {
    public DefaultLoginFlow(PhoneAccountActivity activity) {
        // Stores the activity in the protected field inherited from LoginFlow; flag keeps its
        // default false.
        this.activity = activity;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public int getResultCode(Intent data) {
        return LoginFlow.CODE_DEFAULT;
    }

    @Override
    public int getLoginType(Intent data) {
        return LoginFlow.CODE_DEFAULT;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
