package com.velreren.game.live.rainbow;

/**
 * The rainbow camera screen as its presenter sees it: a refusal or failure of the mall API, and a
 * message to show.
 */
public interface RainbowView {

    void showError(String result);

    void showMessage(String result);
}
