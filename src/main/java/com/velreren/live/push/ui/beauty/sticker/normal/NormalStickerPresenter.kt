/*
 * Connects the sticker panel to the beauty engine. loadData asks the config data source for one
 * page of sticker resources and passes that page's sticker list to the base presenter's
 * onSuccessData. applySticker turns the chosen sticker into a file path, gives it to the
 * BeautifyManager, stores it on CameraRecordManager and then notifies the view. setManager must be
 * called before the first applySticker call, because the manager is a lateinit field.
 */
package com.velreren.live.push.ui.beauty.sticker.normal

import android.text.TextUtils
import com.velreren.live.push.ui.beauty.BeautifyManager
import com.velreren.live.push.ui.beauty.sticker.BaseStickerPresenter
import com.velreren.live.push.ui.beauty.sticker.StickerContract
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.config.PathConfig
import com.velreren.live.push.ui.config.sticker.StickerBean
import com.velreren.live.push.ui.config.sticker.StickerResourceConfig
import com.velreren.live.push.ui.net.datasource.config.IConfigDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class NormalStickerPresenter(view: StickerContract.View, dataSource: IConfigDataSource) :
        BaseStickerPresenter(view, dataSource) {

    private lateinit var beautifyManager: BeautifyManager

    override fun applySticker(sticker: StickerBean) {
        // An empty name yields a null path, which clears the sticker; a name such as "cat" yields
        // the resource root plus "/stickers/cat".
        val stickerPath = if (TextUtils.isEmpty(sticker.name)) null else PathConfig.getResRootPath() + "/stickers/" + sticker.name
        beautifyManager.setSticker(stickerPath)
        CameraRecordManager.selectStickPath = stickerPath
        view.onStickerApplied(sticker)
    }

    protected override fun loadData(page: Int, pageSize: Int) {
        val config = configDataSource.getStickerResourceConfig(page, pageSize)

        execute(config, object : LiveSubscriber<StickerResourceConfig>(view) {
            override fun onSuccess(config: StickerResourceConfig?) {
                // A null config passes a null list together with the requested page number.
                onSuccessData(config?.stickerList, page)
            }
        })
    }

    fun setManager(beautifyManager: BeautifyManager) {
        this.beautifyManager = beautifyManager
    }
}
