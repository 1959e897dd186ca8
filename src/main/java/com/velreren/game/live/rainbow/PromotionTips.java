package com.velreren.game.live.rainbow;

/**
 * The rainbow (mall) live's calls: the goods package chosen for the live, and the end of a
 * countdown that the mall page started.
 */
public interface PromotionTips {

    void submitPackage(String packageId, String episodeId);

    void notifyCountdownFinished(String episodeId);
}
