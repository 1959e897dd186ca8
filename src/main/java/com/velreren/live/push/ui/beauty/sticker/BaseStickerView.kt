/*
 * Base sticker panel that inflates a state view and a recycler list, then lets subclasses supply
 * the adapter, the list style, the presenter and what happens after a load or a selection. Both
 * constructors run initView. Clicks go through itemClickCallback: a selection is handed to the
 * subclass, and a download records the position and asks the presenter to load the zip.
 * StickerResourceManager reports progress, success and failure through loadCallback, which is
 * bound on attach. Each report rewrites the state of items in stickerList that match the resource
 * name, then refreshes the adapter.
 */
package com.velreren.live.push.ui.beauty.sticker

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.beauty.StickerResourceManager
import com.velreren.live.push.ui.config.sticker.StickerBean
import com.velreren.live.push.ui.utils.FileUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.StateView
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter
import java.io.File

abstract class BaseStickerView : FrameLayout, StickerContract.View {

    lateinit var adapter: RecyclerAdapter
    lateinit var stickerRecycleView: RecyclerView
    lateinit var stateView: StateView
    lateinit var presenter: BaseStickerPresenter

    /**
     * Position of the item whose download was last requested, set here only in
     * onLoadStickerResource.
     */
    var chooseDownloadIndex = 0
    /**
     * Items whose state the load callbacks rewrite, found by name with TextUtils.equals rather
     * than by position.
     */
    var stickerList: ArrayList<StickerBean> = ArrayList()

    /**
     * Download events carry only the resource name, so each handler has to search stickerList for
     * the matching item.
     */
    private val loadCallback = object : StickerResourceManager.ILoadCallback {
        override fun onStickerResourceLoaded(resourceName: String) {
            markStickerLoaded(resourceName)
            doAfterStickerLoaded(resourceName)
        }

        override fun onStickerLoadFail(resourceName: String) {
            // On failure the item goes back to state 0 and the list is refreshed before the
            // download-failed toast is shown.
            reset2PreLoadState(resourceName)
            ToastUtils.showToast(
                context,
                resources.getString(R.string.pu_sticker_download_failed_prompt)
            )
        }

        override fun onStickerProgressUpdated(resourceName: String, percent: Int) {
            updateStickerDownloadProgress(resourceName, percent)
        }

    }

    var itemClickCallback: ICallback = object : ICallback {
        override fun onItemSelected(position: Int) {
            doAfterItemSelected(position)

            // A full refresh runs so that rows changed by doAfterItemSelected are redrawn.
            adapter.notifyDataSetChanged()
        }

        override fun onLoadStickerResource(position: Int, name: String, url: String) {
            chooseDownloadIndex = position
            presenter.loadStickerResource(name, url)
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    open fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.pu_layout_sticker_view, this, true)

        stateView = view.findViewById(R.id.state_view)
        stickerRecycleView = view.findViewById(R.id.recyclerView)

        // The adapter is created and attached before the presenter, so any onDataLoaded call that
        // loadFirstPage triggers finds the lateinit adapter already set.
        adapter = getTargetAdapter()
        initRecycleViewStyle()

        stickerRecycleView.adapter = adapter

        presenter = getTargetPresenter()
        presenter.loadFirstPage()
    }

    abstract fun getTargetAdapter(): RecyclerAdapter

    abstract fun initRecycleViewStyle()

    abstract fun getTargetPresenter(): BaseStickerPresenter

    abstract fun doAfterStickerLoaded(resourceName: String)

    abstract fun doAfterItemSelected(position: Int)

    abstract fun afterDataLoaded(list: List<StickerBean>?, noMoreData: Boolean)

    interface ICallback {
        fun onItemSelected(position: Int)

        fun onLoadStickerResource(position: Int, name: String, url: String)
    }

    override fun onAllDataLoaded() {

    }

    override fun onDataLoaded(list: List<StickerBean>?, noMoreData: Boolean) {
        afterDataLoaded(list, noMoreData)
    }

    override fun showMessage(msg: String?) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback is bound on each attach, and detach calls StickerResourceManager.onDestroy,
        // so binding and release follow the window lifecycle.
        StickerResourceManager.bindLoadProgressCallback(loadCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StickerResourceManager.onDestroy()
    }

    /**
     * Sets state -3 on every item whose name matches, with no early break, and queues an adapter
     * refresh through post for each item it loops over.
     */
    fun markStickerLoaded(name: String) {
        for (stickerBean in stickerList) {
            if (TextUtils.equals(stickerBean.name, name)) {
                stickerBean.state = -3
            }
            post {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Gives the first matching item state -2 and the new percent, but redraws only on even
     * percents up to 100. For example, 37 updates the data without a redraw, and the change
     * appears when 38 arrives.
     */
    fun updateStickerDownloadProgress(name: String, percent: Int) {
        for (stickerBean in stickerList) {
            if (TextUtils.equals(stickerBean.name, name)) {
                stickerBean.state = -2
                stickerBean.percentage = percent
                break
            }
        }

        if (percent <= 100) {
            if (percent % 2 == 0) {
                // 仅在偶数进度时刷新
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun reset2PreLoadState(name: String) {
        for (stickerBean in stickerList) {
            if (TextUtils.equals(stickerBean.name, name)) {
                stickerBean.state = 0
                break
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 避免已经存在的item被重复下载，这里检查它的下载状态
     */
    fun checkItemDownLoadState(modelList: ArrayList<StickerBean>) {
        // An item counts as already downloaded when the path root + File.separator + name exists.
        // Items with an empty name are skipped, and this loop only ever sets state -3, never
        // clears it.
        for (item in modelList) {
            if (!TextUtils.isEmpty(item.name)) {
                val whiteSkinPath =
                    StickerResourceManager.getStickerResourcesRootPath() + File.separator + item.name
                if (FileUtils.exists(whiteSkinPath)) {
                    item.state = -3 //标识是否下载完
                }
            }
        }
    }
}
