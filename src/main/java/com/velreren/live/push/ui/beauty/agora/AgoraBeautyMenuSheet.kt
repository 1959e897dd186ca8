/*
 * Shows an AgoraBeautyView inside a MenuSheet. The constructor inflates the layout, hands the
 * BeautifyManager to the view and builds the sheet, and the other methods forward to that sheet.
 * dismiss clears the reference, so any call after it fails on the non-null assertion.
 */
package com.velreren.live.push.ui.beauty.agora

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.beauty.BeautifyManager
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

class AgoraBeautyMenuSheet(context: Context, rightToLeft: Boolean, manager: BeautifyManager) {
    private var mMenuSheet: MenuSheet? = null


    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.pu_layout_agora_beauty_view_sheet, null)
        view.findViewById<AgoraBeautyView>(R.id.beauty_view).apply {
            setManager(manager)
        }
        // When rightToLeft is true the sheet slides bottom to top at full width with max size 0;
        // otherwise it slides right to left at full height, capped at playlist_menu_sheet_width.
        mMenuSheet = MenuSheet.builder(context)
                .setDirectType(if (rightToLeft) DirectType.BOTTOM_TO_TOP else DirectType.RIGHT_TO_LEFT)
                .setFullType(if (rightToLeft) Type.FULL_WIDTH else Type.FULL_HEIGHT)
                .setMaxSize(if (rightToLeft) 0 else context.resources.getDimensionPixelSize(R.dimen.playlist_menu_sheet_width))
                .setView(view)
    }


    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        mMenuSheet!!.setOnDismissListener(listener)
    }

    fun show() {
        mMenuSheet!!.show()
    }

    fun dismiss() {
        mMenuSheet!!.dismiss()
        // Releases the sheet, so this wrapper cannot be shown again.
        mMenuSheet = null
    }
}
