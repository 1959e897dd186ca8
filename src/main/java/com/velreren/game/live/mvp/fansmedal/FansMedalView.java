package com.velreren.game.live.mvp.fansmedal;

import com.velreren.data.result.FansMedalData;

public interface FansMedalView {
    void showToast(String msg);

    /** The name was set; it stays until the 30-day window has passed. */
    void showNameLocked();

    /** The name was cleared and may be set again. */
    void resetName();

    void showMedalInfo(FansMedalData data);
}
