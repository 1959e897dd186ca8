/*
 * Fetches app and sticker resource configuration as Observables of LiveResult. Each method builds
 * a request for a fixed endpoint, passes an anonymous ResultType subclass naming the expected
 * result type, and calls execute.
 */
package com.velreren.live.push.ui.net.datasource.config

import com.velreren.live.push.ui.config.app.AppResourceConfig
import com.velreren.live.push.ui.config.sticker.StickerResourceConfig
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.request.GetRequest
import com.velreren.live.push.ui.net.request.LiveRequest

import io.reactivex.Observable

/**
 * config对应的数据获取   (Model层)
 */
class ConfigDataSource : IConfigDataSource {
    override fun getAppResourceConfig(): Observable<LiveResult<AppResourceConfig>> {
        return LiveRequest("https://push-api.example/v1/live/tool/resourceConfig",
            object : ResultType<LiveResult<AppResourceConfig>>() {}).execute()
    }

    /**
     * Page and rows are added inside apply, which returns the same GetRequest, so both parameters
     * are set before execute runs.
     */
    override fun getStickerResourceConfig(page: Int, rows: Int): Observable<LiveResult<StickerResourceConfig>> {
        return GetRequest("https://push-api.example/v1/live/resource/sticker",
            object : ResultType<LiveResult<StickerResourceConfig>>() {}).apply {
                addParam("page", page)
                addParam("rows", rows)
            }.execute()
    }
}
