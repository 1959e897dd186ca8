package com.velreren.game.live.theater.record.rtc;

import io.reactivex.Observable;

import java.util.List;

/**
 * Source of IDR timestamps; each emitted list holds times in milliseconds.
 */
public interface IIdrDataSource {

    /**
     * 获取IDR时间列表
     * @param idrInfoAddress IDR信息地址
     * @return IDR时间列表(毫秒)
     */
    Observable<List<Long>> getIdrList(String idrInfoAddress);
}
