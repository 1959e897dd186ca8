package app.account.bridge;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

/**
 * Per-activity login lifecycle hooks; factory picks the implementation, and DefaultLoginFlow makes
 * every hook a no-op.
 */
public abstract class LoginFlow {
    /**
     * Not initialised, so it is 0.
     */
    public static int CODE_DEFAULT;
    public static int CODE_1 = 1;
    public static int CODE_2 = 2;
    public static int CODE_101 = 101;
    /** getResultCode and getLoginType: the flow has handled the intent, nothing else is shown. */
    public static final int RESULT_CONSUMED = 1;
    /** getResultCode and getLoginType: the intent waits for a login, so the login page (7) opens. */
    public static final int RESULT_REDIRECT = 2;

    public static Factory factory;

    public abstract void onCreate();
    public abstract int getResultCode(Intent data);
    public abstract int getLoginType(Intent data);
    public abstract void onStart();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onResume();
    public abstract void onDestroy();

    protected PhoneAccountActivity activity;
    protected boolean flag;

    public interface Factory {
        LoginFlow create(PhoneAccountActivity activity);
    }
}
