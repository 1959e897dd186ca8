/*
 * Shows the cover-image options as a full-width bottom sheet that slides up, built the same way as
 * the delete-card sheet. Construction inflates the layout and passes the callback to the
 * LiveImageChooseView, which reads the title and whether to offer clearing at that moment. show
 * and dismiss forward to the MenuSheet.
 */
package com.velreren.game.live.card

import android.content.Context
import android.view.LayoutInflater
import com.velreren.game.live.R
import com.velreren.live.push.ui.widget.menusheet.BackgroundType
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

class ImageChooseSheet(context: Context?, callback: LiveImageChooseView.ImageChooseCallback) {

    private var menuSheet: MenuSheet

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_choose_image_sheet, null)
        val chooseView: LiveImageChooseView = view.findViewById(R.id.live_choose_image_view)
        chooseView.setCallback(callback)

        menuSheet = MenuSheet.builder(context)
            .setDirectType(DirectType.BOTTOM_TO_TOP)
            .setFullType(Type.FULL_WIDTH)
            .setMaxSize(0)
            .setBackgroundType(BackgroundType.LIGHT)
            .setTranslucent(true)
            .setView(view)
    }

    fun dismiss() {
        menuSheet.dismiss()
    }

    fun show() {
        menuSheet.show()
    }
}
