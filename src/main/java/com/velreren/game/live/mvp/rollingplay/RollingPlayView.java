/*
 * Everything the rolling play settings screen shows for its presenter: the loading state, the
 * loaded status, the switch and the type, and errors either as a message or as a tip dialog.
 */
package com.velreren.game.live.mvp.rollingplay;

import com.velreren.data.result.RollingPlayStatus;

public interface RollingPlayView {
    void showErrorMessage(String errorMessage);

    void setLoadingIndicator(boolean show);

    void showRollingPlayStatus(RollingPlayStatus rollStatus);

    void updateRollingPlaySwitch(boolean rollingPlayOn);

    void showSwitchResult(boolean openOrClosed);

    /** Rolling play was refused: the reason and where to apply. */
    void showTipDialog(String errorMessage, String url);

    void showTipDialog(String errorMessage);

    void updateRollingPlayType(int type);
}
