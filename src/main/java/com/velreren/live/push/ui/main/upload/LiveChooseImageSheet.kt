/*
 * Wraps the image-choice panel in a bottom sheet that slides up at full width with a light,
 * translucent background, and forwards the panel's taps to the given callback. The callback's
 * showClear and getTitle are read once, while the sheet is being built. show and dismiss only
 * delegate to the sheet.
 */
package com.velreren.live.push.ui.main.upload

import android.content.Context
import android.view.LayoutInflater

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.widget.menusheet.BackgroundType
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

class LiveChooseImageSheet(context: Context?, callback: LiveImageChooseView.IChooseImageCallback) {
    private var mMenuSheet: MenuSheet

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.pu_layout_choose_image_sheet, null)
        val liveImageChooseView: LiveImageChooseView = view.findViewById(R.id.live_choose_image_view)
        liveImageChooseView.setCallback(callback)
        mMenuSheet = MenuSheet.builder(context)
            .setDirectType(DirectType.BOTTOM_TO_TOP)
            .setFullType(Type.FULL_WIDTH)
            .setMaxSize(0)
            .setBackgroundType(BackgroundType.LIGHT)
            .setTranslucent(true)
            .setView(view)
    }

    fun dismiss() {
        mMenuSheet.dismiss()
    }

    fun show() {
        mMenuSheet.show()
    }
}
