/*
 * Pairs the main screen's view callbacks with the presenter that restores and saves the live-setup
 * choices and requests anchor info.
 */
package com.velreren.live.push.ui.main

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.main.upload.CoverInfo
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import com.velreren.live.push.ui.net.data.ZTAnchorInfo

class MainViewContract {
    interface View : IToastView, ILoadingView {
        fun onAnchorInfoLoaded(info: ZTAnchorInfo)
        /**
         * Receives the values restored in onStart: channelName carries the category list and
         * subject the sub-category list, and any of them may be null.
         */
        fun onLoadInitData(
            title: String?,
            channelName: CategoryList?,
            subject: SubCategoryList?,
            cover: CoverInfo?,
            coverPath: String?
        )
    }

    interface Presenter : IPresenter {
        fun onStart()
        fun getTitle(): String?
        fun getCategoryList(): CategoryList?
        fun getSubCategoryList(): SubCategoryList?
        fun loadAnchorInfo()

        /**
         * Each setter updates the value later returned by the matching getter.
         */
        fun setCategoryList(channel: CategoryList?)
        fun setSubCategoryList(subject: SubCategoryList?)
        fun setTitle(title: String)
    }
}
