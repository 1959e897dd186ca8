/*
 * Runs on the main thread to repeat the password login with a token; its token field holds the
 * verification response, and TokenCallback's own token is used only when that response is empty.
 */
package app.lite;

import app.passport.switchlogin.StringUtils2;

class TokenRetryRunnable implements Runnable {
    final TokenCallback callback;
    final String token;

    TokenRetryRunnable(TokenCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        // an empty response falls back to the token the verification started with
        if (StringUtils2.isEmpty(token)) {
            TokenCallback tokenCallback = callback;
            tokenCallback.owner.doLoginWithToken(tokenCallback.token);
            return;
        }
        callback.owner.doLoginWithToken(token);
    }
}
