package com.velreren.game.live.mvp.share;

/**
 * The share holders' view: loading and messages as in the share dialog's view, plus a default
 * error message.
 */
public interface ShareView extends app.share.ShareView {

    void showDefaultError();

    /** The share windows close on the tap itself, before the share goes out. */
    @Override
    default void closeView() {
    }
}
