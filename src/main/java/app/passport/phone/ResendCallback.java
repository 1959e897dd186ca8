/*
 * Forwards retry to the original callback held by a TokenVerifyCallback through
 * PhoneVerifyHelper.runCallback, which skips a null callback.
 */
package app.passport.phone;

class ResendCallback implements VoidCallback {

    final PhoneVerifyHelper.TokenVerifyCallback owner;

    ResendCallback(PhoneVerifyHelper.TokenVerifyCallback verifyCallback) {
        owner = verifyCallback;
    }

    @Override
    public void retry() {
        owner.verifyHelper.runCallback(owner.callback);
    }
}
