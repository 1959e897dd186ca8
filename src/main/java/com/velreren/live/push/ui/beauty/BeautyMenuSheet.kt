/*
 * Hosts a BeautyView inside a MenuSheet dialog. The init block inflates the layout, hands the
 * BeautifyManager to the view, then either hides the sticker tab or sends sticker tips to the
 * given container, and restores the manager's last tab. It then builds a sheet that slides up at
 * full width or slides in from the right at full height. show, setDismissListener and dismiss all
 * act on that one sheet.
 */
package com.velreren.live.push.ui.beauty

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

class BeautyMenuSheet(
        context: Context,
        isBottomToTop: Boolean,
        manager: BeautifyManager,
        container: ViewGroup,
        hideSticker: Boolean = false)
{
    /**
     * Becomes null after dismiss, so the sheet can't be reused; a later call hits the `!!` and
     * throws.
     */
    private var menuSheet: MenuSheet? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pu_layout_beauty_view_sheet, null)
        val beautyView = view.findViewById<BeautyView>(R.id.beauty_view)
        beautyView.setManager(manager)
        if (hideSticker) beautyView.hideBeautySticker() else beautyView.setStickerTipContainer(container)
        // Must come after setManager, because selecting a tab writes selectTabIndex into the
        // manager.
        beautyView.setTabSelect(manager.selectTabIndex)
        menuSheet = MenuSheet.builder(context)
                .setDirectType(if (isBottomToTop) DirectType.BOTTOM_TO_TOP else DirectType.RIGHT_TO_LEFT)
                .setFullType(if (isBottomToTop) Type.FULL_WIDTH else Type.FULL_HEIGHT)
                .setMaxSize(if (isBottomToTop) 0 else context.resources.getDimensionPixelSize(R.dimen.playlist_menu_sheet_width))
                .setView(view)
    }

    fun show() {
        menuSheet!!.show()
    }

    fun dismiss() {
        menuSheet!!.dismiss()
        menuSheet = null
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        menuSheet!!.setOnDismissListener(listener)
    }

    interface PlayerSettingListener : DialogInterface.OnDismissListener {
        fun onBack()
    }
}
