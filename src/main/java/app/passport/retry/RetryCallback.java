package app.passport.retry;

/** Called once to go on: after the user info is saved, or when the user asks to try again. */
public interface RetryCallback {
    void onRetry();
}
