package com.velreren.game.live.auth.liveness;

import com.velreren.live.push.ui.net.IToastView;

/**
 * The liveness screen as its presenter sees it: the result of the submitted liveness data, and
 * the way on to the authentication result page.
 */
public interface AuthView extends IToastView {

    void onSilentAuthResult(boolean isSilentAuthFail, String silentAuthFailMsg);

    void navigateToAuthResult();

    void onAuthCancelled();
}
