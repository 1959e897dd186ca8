/*
 * Renders one sticker cell and turns taps on it into callback events. bind loads the thumbnail,
 * resets every overlay and listener, and then applies one of five appearances chosen by
 * StickerBean.state. Only the forbidden and downloaded appearances make the cell tappable, which
 * reports onItemSelected. The normal appearance instead arms the download icon, which marks the
 * bean as downloading and calls onLoadStickerResource.
 */
package com.velreren.live.push.ui.beauty.sticker.normal

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.beauty.sticker.BaseStickerView
import com.velreren.live.push.ui.config.sticker.StickerBean
import com.velreren.live.push.ui.utils.ImageLoadHelper
import com.velreren.live.push.ui.widget.CircleLoadView

open class StickerViewHolder(targetView: View,
                             cb: BaseStickerView.ICallback) :
        RecyclerView.ViewHolder(targetView) {

    private val ivStickThumb: ImageView = itemView.findViewById(com.velreren.live.push.ui.R.id.iv_stick_thumb)
    private val ivProgress: CircleLoadView = itemView.findViewById(com.velreren.live.push.ui.R.id.circle_view_loading)
    private val ivDownload: ImageView = itemView.findViewById(com.velreren.live.push.ui.R.id.iv_download)
    private val ivForbidden: ImageView = itemView.findViewById(com.velreren.live.push.ui.R.id.iv_forbidden)
    private val flRoot: FrameLayout = itemView.findViewById(com.velreren.live.push.ui.R.id.fl_root)
    private val mask: View = itemView.findViewById(com.velreren.live.push.ui.R.id.view_mask)
    private val mCallback: BaseStickerView.ICallback = cb

    /**
     * Recycled holders keep the last bound cell's overlays and listener, so every bind first hides
     * all overlays and swaps in a no-op listener.
     */
    private fun resetAppearance() {
        ivStickThumb.visibility = View.GONE
        ivDownload.visibility = View.GONE
        ivProgress.visibility = View.GONE
        ivForbidden.visibility = View.GONE
        mask.visibility = View.GONE
        flRoot.isClickable = false
        flRoot.setOnClickListener { }
    }

    /**
     * Shows the thumbnail under a mask with a progress ring set to the given percentage; the root
     * stays without a selection handler.
     */
    private fun showDownloadingAppearance(percentage: Int) {
        ivStickThumb.visibility = View.VISIBLE
        ivProgress.visibility = View.VISIBLE
        mask.visibility = View.VISIBLE
        flRoot.isClickable = false
        ivProgress.setProgress(percentage)
    }

    /**
     * Shows the thumbnail with a download icon; only the icon reacts to taps, and that listener is
     * set in bind.
     */
    private fun showNormalAppearance() {
        ivStickThumb.visibility = View.VISIBLE
        ivDownload.visibility = View.VISIBLE
        flRoot.isClickable = false
    }

    private fun showForbiddenAppearance() {
        ivForbidden.visibility = View.VISIBLE
        ivForbidden.setImageResource(com.velreren.live.push.ui.R.drawable.pu_ic_sticker_forbidden)
        flRoot.isClickable = true
        // Reports the holder's position at the moment of the click.
        flRoot.setOnClickListener { mCallback.onItemSelected(position) }
    }

    /**
     * Reports the index passed to bind, which the adapter takes from the bound position.
     */
    private fun showDownloadedAppearance(i:Int) {
        ivStickThumb.visibility = View.VISIBLE
        flRoot.isClickable = true
        flRoot.setOnClickListener { mCallback.onItemSelected(i) }
    }

    private fun showUnavailableAppearance() {
        ivForbidden.visibility = View.VISIBLE
        ivForbidden.setImageResource(com.velreren.live.push.ui.R.drawable.pu_ic_gesture_to_be_continue)
        flRoot.isClickable = false
        flRoot.setOnClickListener { }
    }

    open fun bind(i: Int, stickerBean: StickerBean) {

        // The thumbnail is loaded before the reset; the forbidden and unavailable appearances
        // leave it hidden.
        ImageLoadHelper.bindImageView(ivStickThumb, stickerBean.thumbUrl)
        resetAppearance()
        // Any state that is not one of the four special codes, including STATE_AVAILABLE (0),
        // falls through to the normal appearance.
        if (stickerBean.state == STATE_FORBIDDEN) {
            showForbiddenAppearance()
        } else if (stickerBean.state == STATE_UNAVAILABLE) {
            showUnavailableAppearance()
        } else if (stickerBean.state == STATE_DOWNLOADING) {
            showDownloadingAppearance(stickerBean.percentage.toInt())
            // Replaces any earlier download listener so that a tap during a download does nothing.
            ivDownload.setOnClickListener { }
        } else if (stickerBean.state == STATE_DOWNLOADED) {
            showDownloadedAppearance(i)
        } else {
            showNormalAppearance()
            ivDownload.setOnClickListener {
                // The state is written to the bean before the callback, so if the cell is rebound
                // mid-download it shows progress instead of the download icon.
                stickerBean.state = STATE_DOWNLOADING
                showDownloadingAppearance(0)
                mCallback.onLoadStickerResource(i, stickerBean.name, stickerBean.zipUrl)
            }
        }
    }

    /**
     * Drives the root's selected state, which the item layout can use for highlighting.
     */
    fun setChecked(checked: Boolean) {
        flRoot.isSelected = checked
    }

    companion object {
        /**
         * The special states use negative codes, and 0 marks an available sticker.
         */
        const val STATE_DOWNLOADING = -2
        const val STATE_FORBIDDEN = -1
        const val STATE_AVAILABLE = 0
        const val STATE_DOWNLOADED = -3
        const val STATE_UNAVAILABLE = -4
    }
}
