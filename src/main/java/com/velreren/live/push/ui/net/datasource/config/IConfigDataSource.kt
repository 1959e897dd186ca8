/*
 * Contract for loading configuration resources: the whole app resource config, and sticker config
 * fetched one page of a given size at a time.
 */
package com.velreren.live.push.ui.net.datasource.config

import com.velreren.live.push.ui.config.app.AppResourceConfig
import com.velreren.live.push.ui.config.sticker.StickerResourceConfig
import com.velreren.live.push.ui.net.LiveResult

import io.reactivex.Observable

/**
 *
 * 配置资源相关数据
 */
interface IConfigDataSource {
    fun getAppResourceConfig(): Observable<LiveResult<AppResourceConfig>>

    fun getStickerResourceConfig(page: Int, rows: Int): Observable<LiveResult<StickerResourceConfig>>

}
