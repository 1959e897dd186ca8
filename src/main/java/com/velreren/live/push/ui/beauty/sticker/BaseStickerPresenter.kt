/*
 * Base paging presenter for sticker lists. It passes the view to BasePagePresenter, keeps the
 * config data source for subclasses, and sends resource download requests straight to
 * StickerResourceManager.
 */
package com.velreren.live.push.ui.beauty.sticker

import com.velreren.live.push.ui.beauty.StickerResourceManager
import com.velreren.live.push.ui.config.sticker.StickerBean
import com.velreren.live.push.ui.net.datasource.config.IConfigDataSource
import com.velreren.live.push.ui.page.BasePagePresenter

abstract class BaseStickerPresenter(var view: StickerContract.View, var dataSource: IConfigDataSource) :
    BasePagePresenter<StickerBean>(view), StickerContract.Presenter {

    val configDataSource: IConfigDataSource = dataSource

    override fun loadStickerResource(srcName: String, zipUrl: String) {
        StickerResourceManager.loadSticker(srcName, zipUrl)
    }
}
