package client;

import app.login.LoginCallbackHandler;

/**
 * This app's answers to the passport's notices (LoginConfig's callbacks, set by PassportInit).
 * The app keeps no copy of the passport user: its requests read the signed-in user and cookie
 * from the passport each time, so the clears on logout have nothing of the app's to clear, and
 * it shows no youth-mode screens for the passport's events.
 */
public class PassportCallbacks implements LoginCallbackHandler {

    @Override
    public void dispatch(int event, Object data) {
    }

    @Override
    public void clearUserData() {
    }

    @Override
    public void clearTokens() {
    }

    @Override
    public void clearAccount() {
    }

    @Override
    public void clearLocalState() {
    }
}
