package com.velreren.game.live.watchtogether.redpacket;

import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.Observable;

/**
 * Network API for draws. Each call returns an Observable stream of LiveResult.
 */
public interface DrawService {

    /**
     * 参与抽奖
     */
    Observable<LiveResult<Void>> draw(long timedId, long bizType, int drawType,
                               String keyWord, String shareContentId, Boolean isMerchant);

    /**
     * Winner list for one session (timedId) of one draw (drawId).
     */
    Observable<LiveResult<PrizeWinner>> drawList(long timedId, long drawId);

    /**
     * 获取抽奖配置
     */
    Observable<LiveResult<DrawConfig>> fetchConfig(int bizType, long bizId);

    /**
     * 获取中奖结果
     */
    Observable<LiveResult<DrawResult>> fetchDrawResult(int bizType, long bizId);

    /**
     * @param timedId 场次id
     * @param keyWord 弹幕参与的关键词
     */
    Observable<LiveResult<Void>> timedRegister(long timedId, long bizId, String keyWord, String shareContentId);
}
