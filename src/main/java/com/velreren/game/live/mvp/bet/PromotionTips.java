package com.velreren.game.live.mvp.bet;

import com.velreren.data.result.bet.BetListData;

import java.util.ArrayList;

/**
 * A view that shows the bets of the live room and is told when one of them closes.
 */
public interface PromotionTips {

    void showBetList(ArrayList<BetListData.BetInfo> betList);

    void onBetClosed(int topicId);

    void showToast(String tips);
}
