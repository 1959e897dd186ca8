/*
 * One call that asks the server to set and announce the next live.
 */
package com.velreren.game.live.mvp.nextlive;

public interface NextLiveTimePresenter {
    void setNextLiveTime(long time, String announce);
}
