/*
 * Carries the number fetched by NetworkStringCallback onto the background job queue, then calls
 * PhoneBindFlow.requestVerifyCode with it, the callback's operator type and its result callback.
 */
package app.passport.phone;

class DeferredResultRunnable implements Runnable {

    final String token;
    final NetworkStringCallback networkStringCallback;

    DeferredResultRunnable(NetworkStringCallback networkStringCallback, String token) {
        this.networkStringCallback = networkStringCallback;
        this.token = token;
    }

    @Override
    public void run() {
        NetworkStringCallback networkStringCallback = this.networkStringCallback;
        networkStringCallback.flow.requestVerifyCode(this.token, networkStringCallback.operatorType, networkStringCallback.resultCallback);
    }
}
