/*
 * Restores the live-setup choices (title, channel list, subject list, camera cover) from shared
 * preferences and pushes them to the view. It keeps them in memory for the getters and writes each
 * change back to preferences, so the next onStart sees it. The getters return null until onStart
 * or a setter runs. The anchor-info request is separate and reports back through
 * onAnchorInfoLoaded.
 */
package com.velreren.live.push.ui.main

import android.text.TextUtils

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.main.upload.CoverInfo
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import com.velreren.live.push.ui.utils.JSONUtils

class MainPresenter(
    private val dataSource: ILiveDataSource,
    val view: MainViewContract.View
) : BasePresenter(), MainViewContract.Presenter {
    /**
     * Cached copies of the stored settings; each stays null until onStart or its matching setter
     * assigns it.
     */
    private var mSubCategoryList: SubCategoryList? = null
    private var mCategoryList: CategoryList? = null
    private var mTitle: String? = null

    private var mCoverInfo: CoverInfo? = null

    override fun onStart() {
        val sharedPref = SharedPreferencesUtil
        var json = sharedPref.getString("prefer_live_subject", "")
        mSubCategoryList = JSONUtils.parseJSONObject(json!!, SubCategoryList::class.java)
        json = sharedPref.getString("prefer_live_channel", "")
        mCategoryList = JSONUtils.parseJSONObject(json!!, CategoryList::class.java)
        mTitle = sharedPref.getString("prefer_title", "")
        json = sharedPref.getString("prefer_camera_cover_info", "")
        // The cover is parsed only when something was stored, so an empty preference leaves
        // mCoverInfo unchanged (null on first start).
        if (!TextUtils.isEmpty(json)) {
            mCoverInfo = JSONUtils.parseJSONObject(json!!, CoverInfo::class.java)
        }
        // The cover path is passed to the view as a raw string, without any parsing.
        val defCover = sharedPref.getString("prefer_camera_cover_path", "")

        view.onLoadInitData(mTitle, mCategoryList, mSubCategoryList, mCoverInfo, defCover)
    }

    override fun loadAnchorInfo() {
        val d = dataSource.getAnchorInfo()
        // The subscriber is built on the view; only a non-null result reaches onAnchorInfoLoaded,
        // and a null one is dropped without any call.
        execute(d, object : LiveSubscriber<ZTAnchorInfo>(view) {

            override fun onSuccess(info: ZTAnchorInfo?) {
                info?.let {
                    view.onAnchorInfoLoaded(it)
                }
            }

        })
    }

    override fun getSubCategoryList(): SubCategoryList? {
        return mSubCategoryList
    }

    override fun getCategoryList(): CategoryList? {
        return mCategoryList
    }

    override fun getTitle(): String? {
        return mTitle
    }

    override fun setCategoryList(mCategoryList: CategoryList?) {
        // A null list is ignored, leaving both the cached and the stored value unchanged;
        // otherwise it is saved as JSON under the same key onStart reads.
        if (mCategoryList == null) return
        this.mCategoryList = mCategoryList
        SharedPreferencesUtil.setString(
            "prefer_live_channel",
            JSONUtils.toJson(mCategoryList)
        )
    }

    override fun setSubCategoryList(mSubCategoryList: SubCategoryList?) {
        if (mSubCategoryList == null) return
        this.mSubCategoryList = mSubCategoryList
        SharedPreferencesUtil.setString(
            "prefer_live_subject",
            JSONUtils.toJson(mSubCategoryList)
        )
    }

    override fun setTitle(title: String) {
        // Unlike the list setters, this accepts any string, including an empty one, and persists
        // it as it is.
        mTitle = title
        SharedPreferencesUtil.setString("prefer_title", title)
    }

}
