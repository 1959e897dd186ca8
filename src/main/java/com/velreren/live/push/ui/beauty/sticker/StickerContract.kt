/*
 * Contract between sticker panel views and presenters. Views receive paged StickerBean data and a
 * callback when a sticker is applied. Presenters, besides paging, handle a clicked sticker and
 * download its resource zip by name and URL.
 */
package com.velreren.live.push.ui.beauty.sticker

import com.velreren.live.push.ui.config.sticker.StickerBean
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.page.PageContract

interface StickerContract {
    interface View : IToastView, PageContract.View<StickerBean> {

        /**
         * sticker实际被应用的回调
         * @param sticker StickerBean
         */
        fun onStickerApplied(sticker: StickerBean)

    }

    interface Presenter : PageContract.Presenter {
        /**
         * sticker纹理切换之前处理点击之后的一些逻辑，例如下载资源，展示tip简要说明等...
         * @param sticker StickerBean?
         */
        fun applySticker(sticker: StickerBean)

        /**
         * 下载sticker资源包
         * @param srcName 资源包名称
         * @param zipUrl 资源包下载路径
         */
        fun loadStickerResource(srcName: String, zipUrl: String)
    }

}
