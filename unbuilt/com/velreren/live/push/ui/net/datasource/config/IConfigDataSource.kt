package com.velreren.live.push.ui.net.datasource.config

import com.velreren.live.push.ui.config.app.AppResourceConfig
import com.velreren.live.push.ui.config.sticker.StickerResourceConfig
import com.velreren.live.push.ui.net.LiveResult

import io.reactivex.k_2

/**
 *
 * 配置资源相关数据
 */
interface IConfigDataSource {
    fun getAppResourceConfig(): k_2<LiveResult<AppResourceConfig>>

    /**
     * page and rows are passed to the server unchecked.
     */
    fun getStickerResourceConfig(page: Int, rows: Int): k_2<LiveResult<StickerResourceConfig>>

}
